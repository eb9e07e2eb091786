package com.intellij.sql.dialects.sql92;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sql92.Sql92Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * SQL-92 DDL: CREATE TABLE, VIEW and SCHEMA, DROP, the column definitions, constraints and data types
 * they use, and the ORDER BY, FOR UPDATE and COLLATE clauses of cursors and queries.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class Sql92DdlParsing {

  /* ********************************************************** */
  // constraint_name? CHECK '(' value_expression ')'
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    // There is no nextTokenIs shortcut here because the rule may start with CONSTRAINT or with
    // CHECK, and the optional constraint_name is read first. Both column_constraint and
    // table_constraint call this rule, so SQL92_CHECK_CONSTRAINT_DEFINITION appears at column
    // level and at table level.
    if (!recursion_guard_(b, l, "check_constraint_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = check_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, SQL92_CHECK);
    // This is the pin after CHECK. From here p is true, so each later piece runs even when an
    // earlier one failed, and the method returns true. Example "CHECK x > 0)": the missing '(' is
    // reported and r turns false, but the expression and the ')' are still consumed, and the node
    // is kept with an error instead of being rolled back.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, SQL92_LEFT_PAREN));
    r = p && report_error_(b, parseSimpleExpression(b, l + 1, 0)) && r;
    r = p && consumeToken(b, SQL92_RIGHT_PAREN) && r;
    // When CHECK was never reached, r and p are both false and the section rolls back, which also
    // undoes a CONSTRAINT name already read. The calling alternative chain then tries its next
    // rule from the same token.
    exit_section_(b, l, m, SQL92_CHECK_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean check_constraint_definition_0(PsiBuilder b, int l) {
    // The outcome of constraint_name is ignored, so this optional part is true whenever the depth
    // guard passes. When no name is present nothing is consumed, because constraint_name returns
    // false at once if the next token is not CONSTRAINT.
    if (!recursion_guard_(b, l, "check_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // COLLATE collation_ref
  public static boolean collate_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collate_clause")) return false;
    // This peek fails before any marker exists, so sort items and column definitions without
    // COLLATE open no section for it.
    if (!nextTokenIs(b, SQL92_COLLATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQL92_COLLATE);
    // COLLATE pins the clause. If COLLATE is not followed by a collation reference,
    // SQL92_COLLATE_CLAUSE is still built with an error, and the rule returns true, so optional
    // callers such as sort_item_1 and column_definition_4 keep the token.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_COLLATION_REFERENCE);
    exit_section_(b, l, m, SQL92_COLLATE_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    boolean r;
    // The plain enter_section_/exit_section_ pair marks SQL92_COLUMN_ALIAS_DEFINITION on success
    // and rolls back on failure. It reports no error itself; the enclosing list does that through
    // report_error_.
    Marker m = enter_section_(b);
    r = parseIdentifier(b, l + 1);
    exit_section_(b, m, SQL92_COLUMN_ALIAS_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // '(' column_alias_definition (',' column_alias_definition)* ')'
  public static boolean column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    if (!nextTokenIs(b, SQL92_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQL92_LEFT_PAREN);
    // Once '(' is read, the list is committed: a missing first alias is reported and the list
    // still closes. The list node gets the shared SQL_REFERENCE_LIST type rather than a SQL92_
    // type. Example "(a, b)" yields one list with two SQL92_COLUMN_ALIAS_DEFINITION children.
    p = r; // pin = 1
    r = r && report_error_(b, column_alias_definition(b, l + 1));
    r = p && report_error_(b, column_alias_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, SQL92_RIGHT_PAREN) && r;
    exit_section_(b, l, m, SQL_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  // (',' column_alias_definition)*
  private static boolean column_alias_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list_2")) return false;
    // c holds the token index before each repetition. empty_element_parsed_guard_ ends the loop,
    // with an error, if a repetition succeeded without moving the builder; without it such a
    // repetition would repeat forever. The loop otherwise stops at the first failing repetition,
    // which has already rolled itself back.
    int c = current_position_(b);
    while (true) {
      if (!column_alias_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_alias_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' column_alias_definition
  private static boolean column_alias_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list_2_0")) return false;
    // Each repetition is all or nothing. A trailing "," with no alias after it is rolled back
    // together with the comma, and is then left for the caller's ')' check to report.
    if (!nextTokenIs(b, SQL92_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_COMMA);
    r = r && column_alias_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // not_null_constraint_definition | column_primary_key_definition | column_unique_constraint_definition | check_constraint_definition | column_foreign_key_definition
  static boolean column_constraint(PsiBuilder b, int l) {
    // Each alternative begins with an optional constraint name, and an alternative that fails
    // before its pin rolls that name back. Example "CONSTRAINT pk PRIMARY KEY":
    // not_null_constraint_definition reads the name, fails at PRIMARY and rolls back;
    // column_primary_key_definition then re-reads the name and pins at PRIMARY. A pinned
    // alternative returns true and ends the chain, even when it is incomplete.
    if (!recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = not_null_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    // With a null type a successful marker is dropped, so each constraint node becomes a direct
    // child of SQL92_COLUMN_DEFINITION.
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier (type_element | domain_ref) default_constraint_definition? column_constraint* collate_clause?
  public static boolean column_definition(PsiBuilder b, int l) {
    // table_element reaches this rule only after every table_constraint alternative has failed.
    // The pieces come in a fixed order: name, data type or domain, DEFAULT, constraints, COLLATE.
    // A token out of that order, such as DEFAULT after NOT NULL, ends the column definition.
    if (!recursion_guard_(b, l, "column_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = parseIdentifier(b, l + 1);
    // pin = 1: once an identifier is read, the column is committed. "price" followed by ',' still
    // becomes SQL92_COLUMN_DEFINITION, with the missing type reported instead of the element being
    // rolled back.
    p = r; // pin = 1
    r = r && report_error_(b, column_definition_1(b, l + 1));
    r = p && report_error_(b, column_definition_2(b, l + 1)) && r;
    r = p && report_error_(b, column_definition_3(b, l + 1)) && r;
    // column_definition_4 returns true whenever its depth guard passes, so this step normally
    // leaves r unchanged. It is not wrapped in report_error_; exit_section_ receives r and p and
    // closes the pinned section itself.
    r = p && column_definition_4(b, l + 1) && r;
    exit_section_(b, l, m, SQL92_COLUMN_DEFINITION, r, p, null);
    return r || p;
  }

  // type_element | domain_ref
  private static boolean column_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // type_element rolls back when it fails, so the domain reference is parsed from the same
    // token. A name that matches none of type_name's keywords is tried as a SQL_DOMAIN_REFERENCE.
    r = type_element(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_DOMAIN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // default_constraint_definition?
  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_2")) return false;
    default_constraint_definition(b, l + 1);
    return true;
  }

  // column_constraint*
  private static boolean column_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_3")) return false;
    // Column constraints repeat until one fails, for example at COLLATE, ',' or ')'. The same
    // empty-repetition guard as in the alias loop prevents an endless loop.
    int c = current_position_(b);
    while (true) {
      if (!column_constraint(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_definition_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // collate_clause?
  private static boolean column_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition_4")) return false;
    collate_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? references_clause
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    // This rule has neither a pin nor a peek of its own. references_clause pins at REFERENCES and
    // returns true from then on, so once REFERENCES is read this marker is done as
    // SQL92_COLUMN_FOREIGN_KEY_DEFINITION, even with a missing table reference. Unlike
    // foreign_key_definition, it takes no FOREIGN KEY and no column list.
    if (!recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_foreign_key_definition_0(b, l + 1);
    r = r && references_clause(b, l + 1);
    exit_section_(b, m, SQL92_COLUMN_FOREIGN_KEY_DEFINITION, r);
    return r;
  }

  // constraint_name?
  private static boolean column_foreign_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? PRIMARY KEY
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = column_primary_key_definition_0(b, l + 1);
    r = r && consumeToken(b, SQL92_PRIMARY);
    // pin = 2 counts the optional name as the first item, so PRIMARY is what commits. "PRIMARY"
    // without KEY keeps the node with r false and p true, and the rule returns true, which stops
    // column_constraint from trying UNIQUE and the other alternatives.
    p = r; // pin = 2
    r = r && consumeToken(b, SQL92_KEY);
    exit_section_(b, l, m, SQL92_COLUMN_PRIMARY_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean column_primary_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? UNIQUE
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = column_unique_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, SQL92_UNIQUE);
    // Nothing follows UNIQUE, so p always equals r here and the rule behaves as all or nothing. A
    // leading constraint name without UNIQUE is rolled back.
    p = r; // pin = 2
    exit_section_(b, l, m, SQL92_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean column_unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CONSTRAINT identifier
  static boolean constraint_name(PsiBuilder b, int l) {
    // This rule has no node type, so CONSTRAINT and its name become children of whatever
    // constraint node encloses them.
    if (!recursion_guard_(b, l, "constraint_name")) return false;
    if (!nextTokenIs(b, SQL92_CONSTRAINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQL92_CONSTRAINT);
    // CONSTRAINT pins: if no identifier follows, the rule still returns true with the name
    // missing. The enclosing constraint then goes on to look for its own keyword.
    p = r; // pin = 1
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE SCHEMA schema_ref (AUTHORIZATION identifier)?
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement")) return false;
    if (!nextTokenIs(b, SQL92_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The pin index equals the number of tokens, so consumeTokens pins nothing inside and is true
    // only when both CREATE and SCHEMA are read. With "CREATE TABLE" it fails, the section rolls
    // back, and CREATE is left for another alternative.
    r = consumeTokens(b, 2, SQL92_CREATE, SQL92_SCHEMA);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_SCHEMA_REFERENCE));
    // The optional AUTHORIZATION part ends the rule. Because it is always true, r here reflects
    // only whether the schema reference parsed.
    r = p && create_schema_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, SQL92_CREATE_SCHEMA_STATEMENT, r, p, null);
    return r || p;
  }

  // (AUTHORIZATION identifier)?
  private static boolean create_schema_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_3")) return false;
    create_schema_statement_3_0(b, l + 1);
    return true;
  }

  // AUTHORIZATION identifier
  private static boolean create_schema_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_schema_statement_3_0")) return false;
    // AUTHORIZATION with no identifier after it rolls back, leaving the keyword unconsumed after
    // the schema reference.
    if (!nextTokenIs(b, SQL92_AUTHORIZATION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_AUTHORIZATION);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // create_table_statement | create_view_statement | create_schema_statement
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_statement")) return false;
    boolean r;
    // All three alternatives start with CREATE, and each rolls back unless it gets past its
    // distinguishing keyword, so at most one of them pins. _COLLAPSE_ lets exit_section_ drop the
    // SQL92_CREATE_STATEMENT wrapper when its single child spans the same text. Passing false as
    // pinned makes the result plain r.
    Marker m = enter_section_(b, l, _COLLAPSE_, null);
    r = create_table_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    exit_section_(b, l, m, SQL92_CREATE_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // CREATE ((GLOBAL | LOCAL) TEMPORARY)? TABLE table_ref table_element_list (ON COMMIT (DELETE | PRESERVE) ROWS)?
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    // This rule uses a plain consumeToken for CREATE, unlike the other CREATE rules, because the
    // optional temporary part sits between CREATE and TABLE.
    if (!nextTokenIs(b, SQL92_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQL92_CREATE);
    r = r && create_table_statement_1(b, l + 1);
    r = r && consumeToken(b, SQL92_TABLE);
    // pin = 3 covers CREATE, the optional temporary part and TABLE. Example "CREATE VIEW v AS
    // ...": CREATE is read, the optional part reads nothing and is true, TABLE fails, and with p
    // false the whole attempt rolls back, so create_view_statement starts again at CREATE.
    p = r; // pin = 3
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // The column and constraint list is required. It is wrapped in report_error_ so that a missing
    // '(' is reported, while ON COMMIT is still tried because p is true.
    r = p && report_error_(b, table_element_list(b, l + 1)) && r;
    r = p && create_table_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, SQL92_CREATE_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // ((GLOBAL | LOCAL) TEMPORARY)?
  private static boolean create_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_1")) return false;
    // Example "CREATE GLOBAL TABLE": the inner rule reads GLOBAL, fails on TEMPORARY and rolls
    // GLOBAL back. This wrapper still returns true, and the following TABLE check then meets
    // GLOBAL and fails the statement unpinned.
    create_table_statement_1_0(b, l + 1);
    return true;
  }

  // (ON COMMIT (DELETE | PRESERVE) ROWS)?
  private static boolean create_table_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_5")) return false;
    create_table_statement_5_0(b, l + 1);
    return true;
  }

  // (GLOBAL | LOCAL) TEMPORARY
  private static boolean create_table_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The scope keyword and TEMPORARY are all or nothing; TEMPORARY alone is not accepted without
    // GLOBAL or LOCAL first.
    r = create_table_statement_1_0_0(b, l + 1);
    r = r && consumeToken(b, SQL92_TEMPORARY);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON COMMIT (DELETE | PRESERVE) ROWS
  private static boolean create_table_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_5_0")) return false;
    // The peek for ON keeps a statement that ends right after its element list from opening a
    // section.
    if (!nextTokenIs(b, SQL92_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A pin of 0 means nothing inside consumeTokens commits: ON and COMMIT must both match. "ON
    // COMMIT PRESERVE ROWS" passes. If ROWS is missing, the whole clause rolls back and ON stays
    // unconsumed after the closing parenthesis.
    r = consumeTokens(b, 0, SQL92_ON, SQL92_COMMIT);
    r = r && create_table_statement_5_0_2(b, l + 1);
    r = r && consumeToken(b, SQL92_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // GLOBAL | LOCAL
  private static boolean create_table_statement_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // consumeToken leaves the builder in place on a mismatch, so LOCAL is tested against the same
    // token that GLOBAL failed on.
    r = consumeToken(b, SQL92_GLOBAL);
    if (!r) r = consumeToken(b, SQL92_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // DELETE | PRESERVE
  private static boolean create_table_statement_5_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_5_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The second alternative is tested against the same token after DELETE fails, as in the
    // GLOBAL/LOCAL choice.
    r = consumeToken(b, SQL92_DELETE);
    if (!r) r = consumeToken(b, SQL92_PRESERVE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE VIEW table_ref Sql92GeneratedParser.column_list_as_ref_list? AS Sql92DmlParsing.query_expression (WITH (CASCADED | LOCAL)? CHECK OPTION)?
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement")) return false;
    if (!nextTokenIs(b, SQL92_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, SQL92_CREATE, SQL92_VIEW);
    // CREATE VIEW pins the statement. The view name is parsed as SQL_TABLE_REFERENCE, the same
    // type used for tables.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // From here every piece is tried even if one before it failed. Example "CREATE VIEW v SELECT
    // ...": the missing AS is reported, and the query is still parsed by query_expression.
    r = p && report_error_(b, create_view_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, SQL92_AS)) && r;
    r = p && report_error_(b, Sql92DmlParsing.query_expression(b, l + 1)) && r;
    // The optional check-option clause comes last. Since it always returns true past its guard,
    // the final r reflects only the earlier pieces.
    r = p && create_view_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, SQL92_CREATE_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  // Sql92GeneratedParser.column_list_as_ref_list?
  private static boolean create_view_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_3")) return false;
    // The column list is optional, so a failed column_list_as_ref_list leaves the builder at AS.
    Sql92GeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // (WITH (CASCADED | LOCAL)? CHECK OPTION)?
  private static boolean create_view_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_6")) return false;
    create_view_statement_6_0(b, l + 1);
    return true;
  }

  // WITH (CASCADED | LOCAL)? CHECK OPTION
  private static boolean create_view_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_6_0")) return false;
    // The clause is all or nothing and has no pin. "WITH LOCAL" without CHECK OPTION rolls back to
    // WITH, which is then left after the query.
    if (!nextTokenIs(b, SQL92_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_WITH);
    r = r && create_view_statement_6_0_1(b, l + 1);
    r = r && consumeToken(b, SQL92_CHECK);
    r = r && consumeToken(b, SQL92_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // (CASCADED | LOCAL)?
  private static boolean create_view_statement_6_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_6_0_1")) return false;
    // The optional CASCADED or LOCAL word may be absent; CHECK is then tested directly after WITH.
    create_view_statement_6_0_1_0(b, l + 1);
    return true;
  }

  // CASCADED | LOCAL
  private static boolean create_view_statement_6_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_6_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_CASCADED);
    if (!r) r = consumeToken(b, SQL92_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // create_statement | drop_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    // This is the entry rule for the statements in this class. "<ddl statement>" is the frame name
    // that the util uses to describe what was expected when neither alternative matches. Because
    // pinned is false, a total miss rolls back and returns false, so the caller can try other
    // statement kinds.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<ddl statement>");
    r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    exit_section_(b, l, m, SQL92_DDL_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DEFAULT value_expression
  public static boolean default_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "default_constraint_definition")) return false;
    // The peek means a column without DEFAULT opens no section here.
    if (!nextTokenIs(b, SQL92_DEFAULT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQL92_DEFAULT);
    // DEFAULT pins: if no expression follows, the node is still built and true is returned, so
    // column_definition goes on to its constraints.
    p = r; // pin = 1
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, l, m, SQL92_DEFAULT_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CASCADE | RESTRICT
  static boolean drop_behavior(PsiBuilder b, int l) {
    // The rule has no node type, so the CASCADE or RESTRICT token sits directly in the enclosing
    // DROP node.
    if (!recursion_guard_(b, l, "drop_behavior")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_CASCADE);
    if (!r) r = consumeToken(b, SQL92_RESTRICT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP SCHEMA schema_ref drop_behavior
  public static boolean drop_schema_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_schema_statement")) return false;
    if (!nextTokenIs(b, SQL92_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // As in create_schema_statement, the pin index equals the token count: DROP and SCHEMA must
    // both be read before p turns true. "DROP TABLE" therefore rolls back here and is tried by
    // drop_table_statement.
    r = consumeTokens(b, 2, SQL92_DROP, SQL92_SCHEMA);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_SCHEMA_REFERENCE));
    // drop_behavior is required. "DROP SCHEMA s" with neither CASCADE nor RESTRICT keeps the
    // pinned node with r false.
    r = p && drop_behavior(b, l + 1) && r;
    exit_section_(b, l, m, SQL92_DROP_SCHEMA_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // drop_table_statement | drop_view_statement | drop_schema_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_statement")) return false;
    boolean r;
    // The three alternatives differ only in their second token. Each one that fails before its pin
    // rolls back to DROP for the next alternative. _COLLAPSE_ and pinned=false work as in
    // create_statement.
    Marker m = enter_section_(b, l, _COLLAPSE_, null);
    r = drop_table_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_schema_statement(b, l + 1);
    exit_section_(b, l, m, SQL92_DROP_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DROP TABLE table_ref drop_behavior
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!nextTokenIs(b, SQL92_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Both tokens are required before the pin takes effect, exactly as in drop_schema_statement.
    r = consumeTokens(b, 2, SQL92_DROP, SQL92_TABLE);
    p = r; // pin = 2
    // The table name is wrapped in report_error_, so the drop behavior is still tried after a
    // missing name.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && drop_behavior(b, l + 1) && r;
    exit_section_(b, l, m, SQL92_DROP_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP VIEW table_ref drop_behavior
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!nextTokenIs(b, SQL92_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Views are dropped through SQL_TABLE_REFERENCE, the same reference type that
    // create_view_statement gives their names.
    r = consumeTokens(b, 2, SQL92_DROP, SQL92_VIEW);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // As in the other DROP rules, CASCADE or RESTRICT is required, and a pinned statement without
    // it is kept with r false.
    r = p && drop_behavior(b, l + 1) && r;
    exit_section_(b, l, m, SQL92_DROP_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // constraint_name? FOREIGN KEY Sql92GeneratedParser.column_list_as_ref_list references_clause
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = foreign_key_definition_0(b, l + 1);
    r = r && consumeToken(b, SQL92_FOREIGN);
    // pin = 2: FOREIGN commits the table-level foreign key, after an optional name.
    // table_constraint tries this only after the primary key and unique alternatives have rolled
    // back.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, SQL92_KEY));
    // Unlike the column-level form, this rule requires a parenthesized column list before
    // REFERENCES. Example "FOREIGN KEY (a, b) REFERENCES t (x, y)".
    r = p && report_error_(b, Sql92GeneratedParser.column_list_as_ref_list(b, l + 1)) && r;
    r = p && references_clause(b, l + 1) && r;
    exit_section_(b, l, m, SQL92_FOREIGN_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean foreign_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // YEAR | MONTH | DAY | HOUR | MINUTE | SECOND
  static boolean interval_field(PsiBuilder b, int l) {
    // This rule has no node type, so the unit keyword attaches to the type node. It is called for
    // both ends of an INTERVAL type.
    if (!recursion_guard_(b, l, "interval_field")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_YEAR);
    if (!r) r = consumeToken(b, SQL92_MONTH);
    if (!r) r = consumeToken(b, SQL92_DAY);
    if (!r) r = consumeToken(b, SQL92_HOUR);
    if (!r) r = consumeToken(b, SQL92_MINUTE);
    if (!r) r = consumeToken(b, SQL92_SECOND);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? NOT NULL
  public static boolean not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "not_null_constraint_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // This rule has no pin. "NOT" without NULL rolls back the whole attempt, including any
    // constraint name, and returns false. It is the first alternative column_constraint tries.
    r = not_null_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, SQL92_NOT);
    r = r && consumeToken(b, SQL92_NULL);
    exit_section_(b, m, SQL92_NOT_NULL_CONSTRAINT_DEFINITION, r);
    return r;
  }

  // constraint_name?
  private static boolean not_null_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "not_null_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORDER BY sort_item (',' sort_item)*
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, SQL92_ORDER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // With pin 1, consumeTokens commits once ORDER is read: a missing BY is reported but the call
    // still returns true. So p is true for "ORDER x", and the clause is kept with an error.
    r = consumeTokens(b, 1, SQL92_ORDER, SQL92_BY);
    p = r; // pin = 1
    // This step starts with p rather than r, so the first sort item is parsed even when BY was
    // missing.
    r = p && report_error_(b, sort_item(b, l + 1)) && r;
    r = p && order_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, SQL92_ORDER_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // (',' sort_item)*
  private static boolean order_by_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause_3")) return false;
    int c = current_position_(b);
    while (true) {
      // Further items are read while a ',' and a full sort item follow. A ',' that no item follows
      // is rolled back with its failed repetition.
      if (!order_by_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "order_by_clause_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' sort_item
  private static boolean order_by_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause_3_0")) return false;
    if (!nextTokenIs(b, SQL92_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_COMMA);
    r = r && sort_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? PRIMARY KEY Sql92GeneratedParser.column_list_as_ref_list
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = primary_key_definition_0(b, l + 1);
    r = r && consumeToken(b, SQL92_PRIMARY);
    // The table-level primary key commits at PRIMARY. It is the first alternative of
    // table_constraint.
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, SQL92_KEY));
    // The column list is required but is not wrapped in report_error_. A missing list makes r
    // false, and exit_section_ deals with the pinned, incomplete section.
    r = p && Sql92GeneratedParser.column_list_as_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, SQL92_PRIMARY_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean primary_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // REFERENCES table_ref Sql92GeneratedParser.column_list_as_ref_list? (MATCH (FULL | PARTIAL))? referential_action*
  static boolean references_clause(PsiBuilder b, int l) {
    // The clause has no node type, so its tokens belong to the enclosing column or table foreign
    // key node.
    if (!recursion_guard_(b, l, "references_clause")) return false;
    if (!nextTokenIs(b, SQL92_REFERENCES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQL92_REFERENCES);
    // REFERENCES pins. After it come the referenced table, an optional column list, an optional
    // MATCH part and any number of ON actions, each of them tried even if an earlier one failed.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && report_error_(b, references_clause_2(b, l + 1)) && r;
    r = p && report_error_(b, references_clause_3(b, l + 1)) && r;
    r = p && references_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // Sql92GeneratedParser.column_list_as_ref_list?
  private static boolean references_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_2")) return false;
    Sql92GeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // (MATCH (FULL | PARTIAL))?
  private static boolean references_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_3")) return false;
    references_clause_3_0(b, l + 1);
    return true;
  }

  // referential_action*
  private static boolean references_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_4")) return false;
    int c = current_position_(b);
    // Actions repeat while ON follows. A pinned but broken action has still consumed ON, so the
    // loop's progress check passes and parsing goes on.
    while (true) {
      if (!referential_action(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "references_clause_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // MATCH (FULL | PARTIAL)
  private static boolean references_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_3_0")) return false;
    // MATCH must be followed by FULL or PARTIAL; otherwise the part rolls back to MATCH.
    if (!nextTokenIs(b, SQL92_MATCH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_MATCH);
    r = r && references_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FULL | PARTIAL
  private static boolean references_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_FULL);
    if (!r) r = consumeToken(b, SQL92_PARTIAL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ON (DELETE | UPDATE) (CASCADE | SET (NULL | DEFAULT) | NO ACTION)
  static boolean referential_action(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action")) return false;
    if (!nextTokenIs(b, SQL92_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQL92_ON);
    // ON pins each action. "ON DELETE" with no action is kept with an error. ON followed by
    // neither DELETE nor UPDATE reports that, and still tries the action words.
    p = r; // pin = 1
    r = r && report_error_(b, referential_action_1(b, l + 1));
    r = p && referential_action_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // DELETE | UPDATE
  private static boolean referential_action_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_DELETE);
    if (!r) r = consumeToken(b, SQL92_UPDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CASCADE | SET (NULL | DEFAULT) | NO ACTION
  private static boolean referential_action_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The alternatives are tried in order against the same token. Example "ON UPDATE SET NULL":
    // CASCADE fails, then SET NULL matches.
    r = consumeToken(b, SQL92_CASCADE);
    if (!r) r = referential_action_2_1(b, l + 1);
    if (!r) r = referential_action_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET (NULL | DEFAULT)
  private static boolean referential_action_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_2_1")) return false;
    if (!nextTokenIs(b, SQL92_SET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_SET);
    r = r && referential_action_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO ACTION
  private static boolean referential_action_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_2_2")) return false;
    if (!nextTokenIs(b, SQL92_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both NO and ACTION are needed; with a pin of 0 nothing commits part way.
    r = consumeTokens(b, 0, SQL92_NO, SQL92_ACTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // NULL | DEFAULT
  private static boolean referential_action_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_2_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_NULL);
    if (!r) r = consumeToken(b, SQL92_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression collate_clause? (ASC | DESC)?
  static boolean sort_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sort_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The rule has no pin and no node type. If the expression fails, the item rolls back and
    // returns false, which in turn rolls back the ',' that order_by_clause_3_0 had read.
    r = parseSimpleExpression(b, l + 1, 0);
    r = r && sort_item_1(b, l + 1);
    r = r && sort_item_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // collate_clause?
  private static boolean sort_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sort_item_1")) return false;
    // COLLATE is checked before ASC or DESC, so "x COLLATE c DESC" is accepted but "x DESC COLLATE
    // c" leaves COLLATE unread.
    collate_clause(b, l + 1);
    return true;
  }

  // (ASC | DESC)?
  private static boolean sort_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sort_item_2")) return false;
    sort_item_2_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean sort_item_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sort_item_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_ASC);
    // DESC is tried only after ASC failed on the same token.
    if (!r) r = consumeToken(b, SQL92_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // primary_key_definition | unique_constraint_definition | foreign_key_definition | check_constraint_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The alternatives are tried in this order, each starting with an optional name and pinning at
    // its keyword. Example "CONSTRAINT fk FOREIGN KEY (a) REFERENCES t": the primary key and
    // unique alternatives each read the name, fail and roll back, and foreign_key_definition pins
    // at FOREIGN.
    r = primary_key_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    // This uses the frame form of enter_section_ because only the matching exit_section_ accepts a
    // recovery parser.
    Marker m = enter_section_(b, l, _NONE_, null);
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // The result is plain r with pinned false. Since column_definition pins on any identifier,
    // most elements return true. comma_paren_semicolon_recover_parser_ lets exit_section_ skip
    // past a broken element before control returns to the list.
    exit_section_(b, l, m, null, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // '(' table_element (',' table_element)* ')'
  static boolean table_element_list(PsiBuilder b, int l) {
    // The list has no node type, so table elements become direct children of
    // SQL92_CREATE_TABLE_STATEMENT.
    if (!recursion_guard_(b, l, "table_element_list")) return false;
    if (!nextTokenIs(b, SQL92_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQL92_LEFT_PAREN);
    // '(' pins the list. Example "(id INT, CONSTRAINT pk PRIMARY KEY (id))" gives one column
    // definition and one primary key definition.
    p = r; // pin = 1
    r = r && report_error_(b, table_element(b, l + 1));
    r = p && report_error_(b, table_element_list_2(b, l + 1)) && r;
    // The closing parenthesis is required. A missing one leaves r false inside the pinned section.
    r = p && consumeToken(b, SQL92_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' table_element)*
  private static boolean table_element_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      // Further table elements are read while each ',' is followed by one. The loop stops at the
      // first repetition that fails.
      if (!table_element_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_element_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' table_element
  private static boolean table_element_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_2_0")) return false;
    if (!nextTokenIs(b, SQL92_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_COMMA);
    r = r && table_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // type_name type_size? with_time_zone?
  public static boolean type_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element")) return false;
    boolean r;
    // "<data type>" is the frame name used to describe the expected item when no type name
    // matches; the failed section then rolls back so the caller can try a domain reference. Size
    // and time zone are optional after any type name, e.g. "DECIMAL(10, 2)" or "TIMESTAMP WITH
    // TIME ZONE".
    Marker m = enter_section_(b, l, _NONE_, "<data type>");
    r = type_name(b, l + 1);
    r = r && type_element_1(b, l + 1);
    r = r && type_element_2(b, l + 1);
    exit_section_(b, l, m, SQL92_TYPE_ELEMENT, r, false, null);
    return r;
  }

  // type_size?
  private static boolean type_element_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_1")) return false;
    type_size(b, l + 1);
    return true;
  }

  // with_time_zone?
  private static boolean type_element_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_2")) return false;
    with_time_zone(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CHARACTER VARYING? | CHAR VARYING? | VARCHAR | NATIONAL (CHARACTER | CHAR) VARYING? | NCHAR VARYING? | BIT VARYING? | NUMERIC | DECIMAL | DEC | INTEGER | INT | SMALLINT | FLOAT | REAL | DOUBLE PRECISION | DATE | TIME | TIMESTAMP | INTERVAL interval_field (TO interval_field)?
  static boolean type_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The alternatives are tried in order and the first match wins. Each begins with a different
    // keyword, and multi-word forms live in helper methods. There is no node type, so the tokens
    // attach to SQL92_TYPE_ELEMENT.
    r = type_name_0(b, l + 1);
    if (!r) r = type_name_1(b, l + 1);
    if (!r) r = consumeToken(b, SQL92_VARCHAR);
    if (!r) r = type_name_3(b, l + 1);
    if (!r) r = type_name_4(b, l + 1);
    if (!r) r = type_name_5(b, l + 1);
    if (!r) r = consumeToken(b, SQL92_NUMERIC);
    if (!r) r = consumeToken(b, SQL92_DECIMAL);
    if (!r) r = consumeToken(b, SQL92_DEC);
    if (!r) r = consumeToken(b, SQL92_INTEGER);
    if (!r) r = consumeToken(b, SQL92_INT);
    if (!r) r = consumeToken(b, SQL92_SMALLINT);
    if (!r) r = consumeToken(b, SQL92_FLOAT);
    if (!r) r = consumeToken(b, SQL92_REAL);
    if (!r) r = type_name_14(b, l + 1);
    if (!r) r = consumeToken(b, SQL92_DATE);
    if (!r) r = consumeToken(b, SQL92_TIME);
    if (!r) r = consumeToken(b, SQL92_TIMESTAMP);
    if (!r) r = type_name_18(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHARACTER VARYING?
  private static boolean type_name_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_0")) return false;
    // CHARACTER may be followed by VARYING, which is read when present and skipped otherwise.
    if (!nextTokenIs(b, SQL92_CHARACTER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_CHARACTER);
    r = r && type_name_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHAR VARYING?
  private static boolean type_name_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_1")) return false;
    if (!nextTokenIs(b, SQL92_CHAR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_CHAR);
    r = r && type_name_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NATIONAL (CHARACTER | CHAR) VARYING?
  private static boolean type_name_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_3")) return false;
    // NATIONAL must be followed by CHARACTER or CHAR. "NATIONAL VARYING" rolls back to NATIONAL,
    // and type_name goes on to the next alternative.
    if (!nextTokenIs(b, SQL92_NATIONAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_NATIONAL);
    r = r && type_name_3_1(b, l + 1);
    r = r && type_name_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NCHAR VARYING?
  private static boolean type_name_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_4")) return false;
    if (!nextTokenIs(b, SQL92_NCHAR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_NCHAR);
    r = r && type_name_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BIT VARYING?
  private static boolean type_name_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_5")) return false;
    if (!nextTokenIs(b, SQL92_BIT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_BIT);
    r = r && type_name_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DOUBLE PRECISION
  private static boolean type_name_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_14")) return false;
    if (!nextTokenIs(b, SQL92_DOUBLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DOUBLE alone does not match: without PRECISION the alternative rolls back, and if nothing
    // else matches, type_name fails.
    r = consumeTokens(b, 0, SQL92_DOUBLE, SQL92_PRECISION);
    exit_section_(b, m, null, r);
    return r;
  }

  // INTERVAL interval_field (TO interval_field)?
  private static boolean type_name_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_18")) return false;
    if (!nextTokenIs(b, SQL92_INTERVAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Example "INTERVAL YEAR TO MONTH". In "INTERVAL DAY TO" the TO part rolls back, so the type
    // ends after DAY and TO is left unread.
    r = consumeToken(b, SQL92_INTERVAL);
    r = r && interval_field(b, l + 1);
    r = r && type_name_18_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING?
  private static boolean type_name_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_0_1")) return false;
    // The result of consumeToken is ignored: VARYING is read if it is next, and the rule is true
    // either way.
    consumeToken(b, SQL92_VARYING);
    return true;
  }

  // VARYING?
  private static boolean type_name_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_1_1")) return false;
    consumeToken(b, SQL92_VARYING);
    return true;
  }

  // CHARACTER | CHAR
  private static boolean type_name_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_CHARACTER);
    if (!r) r = consumeToken(b, SQL92_CHAR);
    // A bare NATIONAL fails here and rolls back through type_name_3.
    exit_section_(b, m, null, r);
    return r;
  }

  // VARYING?
  private static boolean type_name_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_3_2")) return false;
    consumeToken(b, SQL92_VARYING);
    return true;
  }

  // VARYING?
  private static boolean type_name_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_4_1")) return false;
    consumeToken(b, SQL92_VARYING);
    return true;
  }

  // VARYING?
  private static boolean type_name_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_5_1")) return false;
    consumeToken(b, SQL92_VARYING);
    return true;
  }

  // (TO interval_field)?
  private static boolean type_name_18_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_18_2")) return false;
    type_name_18_2_0(b, l + 1);
    return true;
  }

  // TO interval_field
  private static boolean type_name_18_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_18_2_0")) return false;
    if (!nextTokenIs(b, SQL92_TO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_TO);
    r = r && interval_field(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' number (',' number)? ')'
  static boolean type_size(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_size")) return false;
    if (!nextTokenIs(b, SQL92_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQL92_LEFT_PAREN);
    // '(' pins the size. "(10" without ')' keeps the section with an error, and type_element still
    // goes on to the optional time zone. Example "(10, 2)" reads two numbers.
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && report_error_(b, type_size_2(b, l + 1)) && r;
    r = p && consumeToken(b, SQL92_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' number)?
  private static boolean type_size_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_size_2")) return false;
    // The second number is optional, so "(10)" is accepted as well.
    type_size_2_0(b, l + 1);
    return true;
  }

  // ',' number
  private static boolean type_size_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_size_2_0")) return false;
    if (!nextTokenIs(b, SQL92_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_COMMA);
    // The comma and the second number are all or nothing: "(10,)" rolls back the comma, and the
    // ')' check then reports it.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? UNIQUE Sql92GeneratedParser.column_list_as_ref_list
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = unique_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, SQL92_UNIQUE);
    // UNIQUE commits the table-level unique constraint. The column list after it is required but
    // not wrapped in report_error_, as in primary_key_definition.
    p = r; // pin = 2
    r = r && Sql92GeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, SQL92_UNIQUE_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FOR (READ ONLY | UPDATE (OF column_short_ref (',' column_short_ref)*)?)
  public static boolean updatability_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause")) return false;
    if (!nextTokenIs(b, SQL92_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQL92_FOR);
    // FOR pins the clause. FOR followed by neither READ ONLY nor UPDATE still returns true, with r
    // false.
    p = r; // pin = 1
    r = r && updatability_clause_1(b, l + 1);
    exit_section_(b, l, m, SQL92_UPDATABILITY_CLAUSE, r, p, null);
    return r || p;
  }

  // READ ONLY | UPDATE (OF column_short_ref (',' column_short_ref)*)?
  private static boolean updatability_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // READ ONLY is tried first, then UPDATE, both against the token after FOR.
    r = updatability_clause_1_0(b, l + 1);
    if (!r) r = updatability_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // READ ONLY
  private static boolean updatability_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_0")) return false;
    if (!nextTokenIs(b, SQL92_READ)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both READ and ONLY are needed, and nothing commits part way.
    r = consumeTokens(b, 0, SQL92_READ, SQL92_ONLY);
    exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE (OF column_short_ref (',' column_short_ref)*)?
  private static boolean updatability_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_1")) return false;
    if (!nextTokenIs(b, SQL92_UPDATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UPDATE may stand alone; the column list after it is optional.
    r = consumeToken(b, SQL92_UPDATE);
    r = r && updatability_clause_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (OF column_short_ref (',' column_short_ref)*)?
  private static boolean updatability_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_1_1")) return false;
    updatability_clause_1_1_1_0(b, l + 1);
    return true;
  }

  // OF column_short_ref (',' column_short_ref)*
  private static boolean updatability_clause_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_1_1_0")) return false;
    // The columns are parsed as SQL_COLUMN_SHORT_REFERENCE. "UPDATE OF" with no column rolls back
    // to OF, and the clause ends after UPDATE.
    if (!nextTokenIs(b, SQL92_OF)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_OF);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    r = r && updatability_clause_1_1_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' column_short_ref)*
  private static boolean updatability_clause_1_1_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_1_1_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      // Further column references are read while each ',' is followed by one. A bare trailing ','
      // rolls back.
      if (!updatability_clause_1_1_1_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "updatability_clause_1_1_1_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' column_short_ref
  private static boolean updatability_clause_1_1_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_1_1_0_2_0")) return false;
    if (!nextTokenIs(b, SQL92_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_COMMA);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WITH TIME ZONE
  static boolean with_time_zone(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_time_zone")) return false;
    if (!nextTokenIs(b, SQL92_WITH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With a pin of 0, all three tokens are required. "WITH TIME" alone rolls back, and
    // type_element_2 still returns true.
    r = consumeTokens(b, 0, SQL92_WITH, SQL92_TIME, SQL92_ZONE);
    exit_section_(b, m, null, r);
    return r;
  }

  // This is the recovery predicate handed to table_element's exit_section_. It is one shared
  // instance, and it forwards to Sql92GeneratedParser.comma_paren_semicolon_recover one nesting
  // level deeper.
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return Sql92GeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
}
