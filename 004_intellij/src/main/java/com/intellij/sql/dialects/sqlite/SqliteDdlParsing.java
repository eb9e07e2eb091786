/*
 * Builds PSI for SQLite schema statements from a PsiBuilder token stream: ddl_statement hands
 * CREATE, DROP or ALTER to the matching statement rule, which walks keywords, references and
 * nested clauses down to column definitions, constraints and type names. Most rules share one
 * shape: a recursion guard on level l, an optional first-token look-ahead, a section marker, a
 * chain of sub-rules joined through r, and an exit_section_ call that keeps the node, keeps it
 * with errors when pinned, or rolls it back. The statement rules pin on their leading keywords, so
 * a half-typed statement still gets its node. Expressions, select statements and column lists come
 * from SqliteExpressionParsing, SqliteDmlParsing and SqliteGeneratedParser.
 */
package com.intellij.sql.dialects.sqlite;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.lang.parser.GeneratedParserUtilBase._COLLAPSE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NOT_;
import static com.intellij.sql.dialects.sqlite.SqliteTypes.*;

/**
 * SQLite DDL: CREATE TABLE, INDEX, VIEW, TRIGGER and VIRTUAL TABLE, DROP and ALTER TABLE, and the
 * clauses they share with the rest of the grammar (COLLATE, ASC/DESC).
 */
public class SqliteDdlParsing {

  /* ********************************************************** */
  // ALTER TABLE table_reference alter_table_instruction
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    // Every rule here opens with recursion_guard_ on level l and passes l + 1 to the rules it
    // calls, so excessive nesting ends in a failed match.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_ALTER)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // Both ALTER and TABLE must be read. With two tokens and pin 2, consumeTokens reaches no
    // earlier pin point, so ALTER alone makes the rule fail and roll back.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, SQLITE_ALTER, SQLITE_TABLE);
    // Once ALTER TABLE is read the statement is pinned, and a missing table reference or
    // instruction is only reported.
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE));
    // With p first and r last, the instruction is still parsed after a broken table reference,
    // while the result still records the earlier failure.
    r = p && alter_table_instruction(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_ALTER_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RENAME TO identifier
  //   | RENAME COLUMN? column_short_reference TO identifier
  //   | ADD COLUMN? column_definition
  //   | DROP COLUMN? column_short_reference
  public static boolean alter_table_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction")) return false;
    boolean r;
    // The frame name "<alter table instruction>" is what the error names when none of the four
    // alternatives matches.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<alter table instruction>");
    // RENAME TO is tried before RENAME COLUMN?. For RENAME a TO b, the first alternative fails at
    // TO right after RENAME and rolls back, and the second reads RENAME, the column a, TO and b.
    r = alter_table_instruction_0(b, l + 1);
    if (!r) r = alter_table_instruction_1(b, l + 1);
    if (!r) r = alter_table_instruction_2(b, l + 1);
    if (!r) r = alter_table_instruction_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_ALTER_TABLE_INSTRUCTION, r, false, null);
    return r;
  }

  // RENAME TO identifier
  private static boolean alter_table_instruction_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, SQLITE_RENAME, SQLITE_TO);
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // RENAME COLUMN? column_short_reference TO identifier
  private static boolean alter_table_instruction_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_1")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_RENAME);
    r = r && alter_table_instruction_1_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    // The pin comes only after the column reference, so RENAME with no column reference is not
    // pinned and the instruction as a whole fails.
    p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, SQLITE_TO));
    r = p && SqlGeneratedParserUtil.parseIdentifier(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // COLUMN?
  private static boolean alter_table_instruction_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_1_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, SQLITE_COLUMN);
    return true;
  }

  // ADD COLUMN? column_definition
  private static boolean alter_table_instruction_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_2")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_ADD)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_ADD);
    p = r; // pin = 1
    // ADD reuses the COLUMN? helper of the RENAME alternative and then needs a column definition,
    // so ADD COLUMN note TEXT and ADD note TEXT both parse.
    r = r && SqlGeneratedParserUtil.report_error_(b, alter_table_instruction_1_1(b, l + 1));
    r = p && column_definition(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // DROP COLUMN? column_short_reference
  private static boolean alter_table_instruction_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_table_instruction_3")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_DROP)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_DROP);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, alter_table_instruction_1_1(b, l + 1));
    // DROP shares the same COLUMN? helper and ends with a short column reference; after the DROP
    // pin, a missing reference is reported but the node is kept.
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // alter_table_statement
  public static boolean alter_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "alter_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_ALTER)) return false;
    boolean r;
    // This is a _COLLAPSE_ wrapper with a single alternative; the ALTER look-ahead above keeps it
    // from opening a marker for other statements.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, null);
    r = alter_table_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_ALTER_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // ASC | DESC
  public static boolean asc_desc_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "asc_desc_clause")) return false;
    // The look-ahead accepts either keyword before a marker is opened; on any other token the rule
    // fails with nothing consumed.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_ASC) && !SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_DESC)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_ASC);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_DESC);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? CHECK LEFT_PAREN value_expression RIGHT_PAREN
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "check_constraint_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<check constraint definition>");
    // opt_constraint_name always succeeds, so r is decided by CHECK. CONSTRAINT c CHECK (a > 0)
    // reads the name and then CHECK, while CONSTRAINT c UNIQUE fails at CHECK and the section
    // rolls the name back too.
    r = opt_constraint_name(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, SQLITE_CHECK);
    // Pinned on CHECK: after it, the parentheses and the expression are reported when missing, but
    // the node is kept.
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, SQLITE_LEFT_PAREN));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqliteExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_CHECK_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // COLLATE collation_reference
  public static boolean collate_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "collate_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_COLLATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_COLLATE);
    p = r; // pin = 1
    // Pinned on COLLATE, so COLLATE with no name still gives a collate clause node with an error.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLLATION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_COLLATE_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // constraint_name? (column_primary_key_definition | not_null_constraint_definition | nullable_constraint_definition
  //   | column_unique_constraint_definition | check_constraint_definition | default_constraint_definition
  //   | collate_clause | column_foreign_key_definition | column_generated_clause)
  static boolean column_constraint(PsiBuilder b, int l) {
    // The nine alternatives are tried in order, and all but collate_clause begin with their own
    // optional CONSTRAINT name. A failed alternative rolls its section back, name included, so the
    // next one reads the name again.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = column_primary_key_definition(b, l + 1);
    if (!r) r = not_null_constraint_definition(b, l + 1);
    if (!r) r = nullable_constraint_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    if (!r) r = default_constraint_definition(b, l + 1);
    if (!r) r = collate_clause(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    // Since GENERATED ALWAYS is optional inside it, this last alternative can also start at a bare
    // AS.
    if (!r) r = column_generated_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier type_element? column_constraint*
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<column definition>");
    r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    // Pinned on the name: any identifier that is read commits the rule to a column definition
    // node, and the type and constraints after it are optional.
    p = r; // pin = 1
    // For "id PRIMARY KEY" type_name stops at PRIMARY, the optional helper still returns true, and
    // the constraint loop reads PRIMARY KEY.
    r = r && SqlGeneratedParserUtil.report_error_(b, column_definition_1(b, l + 1));
    r = p && column_definition_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_COLUMN_DEFINITION, r, p, null);
    return r || p;
  }

  // type_element?
  private static boolean column_definition_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_1")) return false;
    type_element(b, l + 1);
    return true;
  }

  // column_constraint*
  private static boolean column_definition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_definition_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Constraints repeat until none matches. For a INT NOT NULL DEFAULT 0 UNIQUE the loop runs
      // three matching rounds, and the fourth finds no constraint and ends.
      if (!column_constraint(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "column_definition_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // constraint_name? references_clause
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<column foreign key definition>");
    r = opt_constraint_name(b, l + 1);
    // There is no pin: without REFERENCES the section rolls back, including any CONSTRAINT name
    // read before it.
    r = r && references_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_COLUMN_FOREIGN_KEY_DEFINITION, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? (GENERATED ALWAYS)? AS LEFT_PAREN value_expression RIGHT_PAREN (STORED | VIRTUAL)?
  public static boolean column_generated_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_clause")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<column generated clause>");
    r = opt_constraint_name(b, l + 1);
    r = r && column_generated_clause_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, SQLITE_AS);
    // The pin is on AS, the first required token. Both "total AS (a + b)" and "total GENERATED
    // ALWAYS AS (a + b) STORED" reach it, and after it the parentheses and expression are only
    // reported when missing.
    p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, SQLITE_LEFT_PAREN));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqliteExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, SQLITE_RIGHT_PAREN)) && r;
    r = p && column_generated_clause_6(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_COLUMN_GENERATED_CLAUSE, r, p, null);
    return r || p;
  }

  // (GENERATED ALWAYS)?
  private static boolean column_generated_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_clause_1")) return false;
    // parseTokens undoes a lone GENERATED, so GENERATED without ALWAYS leaves the rule to fail at
    // AS.
    SqlGeneratedParserUtil.parseTokens(b, 0, SQLITE_GENERATED, SQLITE_ALWAYS);
    return true;
  }

  // (STORED | VIRTUAL)?
  private static boolean column_generated_clause_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_generated_clause_6")) return false;
    // STORED is tried first and VIRTUAL only if STORED is absent; neither is required, so the
    // helper is always true.
    if (!SqlGeneratedParserUtil.consumeToken(b, SQLITE_STORED)) SqlGeneratedParserUtil.consumeToken(b, SQLITE_VIRTUAL);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? PRIMARY KEY asc_desc_clause? conflict_clause? AUTOINCREMENT?
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<column primary key definition>");
    r = opt_constraint_name(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, SQLITE_PRIMARY);
    // Pinned on PRIMARY: KEY is reported when missing, and the order, conflict clause and
    // AUTOINCREMENT after it are optional, as in PRIMARY KEY DESC ON CONFLICT ROLLBACK
    // AUTOINCREMENT.
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, SQLITE_KEY));
    r = p && SqlGeneratedParserUtil.report_error_(b, column_primary_key_definition_3(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, opt_conflict_clause(b, l + 1)) && r;
    r = p && column_primary_key_definition_5(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_COLUMN_PRIMARY_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // asc_desc_clause?
  private static boolean column_primary_key_definition_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition_3")) return false;
    asc_desc_clause(b, l + 1);
    return true;
  }

  // AUTOINCREMENT?
  private static boolean column_primary_key_definition_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_primary_key_definition_5")) return false;
    SqlGeneratedParserUtil.consumeToken(b, SQLITE_AUTOINCREMENT);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? UNIQUE conflict_clause?
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<column unique constraint definition>");
    r = opt_constraint_name(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, SQLITE_UNIQUE);
    // Pinned on UNIQUE. Unlike the table-level unique_constraint_definition, no column list
    // follows, only an optional conflict clause.
    p = r; // pin = 2
    r = r && opt_conflict_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ON CONFLICT (ROLLBACK | ABORT | FAIL | IGNORE | REPLACE)
  public static boolean conflict_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "conflict_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_ON)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // ON and CONFLICT are both required, because pin 2 equals the token count; a lone ON is rolled
    // back with the section.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, SQLITE_ON, SQLITE_CONFLICT);
    p = r; // pin = 2
    // After ON CONFLICT the rule is pinned, so a missing resolution keyword is reported but the
    // conflict clause node is kept.
    r = r && conflict_clause_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_CONFLICT_CLAUSE, r, p, null);
    return r || p;
  }

  // ROLLBACK | ABORT | FAIL | IGNORE | REPLACE
  private static boolean conflict_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "conflict_clause_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The five resolution keywords are tried in order, and exactly one is consumed.
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_ROLLBACK);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_ABORT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_FAIL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_IGNORE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_REPLACE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CONSTRAINT identifier
  static boolean constraint_name(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "constraint_name")) return false;
    // The look-ahead is on CONSTRAINT. exit_section_ gets no node type here, so the name ends up
    // inside the node of the enclosing constraint rule.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_CONSTRAINT)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_CONSTRAINT);
    // Pinned on CONSTRAINT: a missing identifier is reported, but the rule still succeeds.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // create_table_statement | create_index_statement | create_view_statement | create_trigger_statement
  //   | create_virtual_table_statement
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_CREATE)) return false;
    boolean r;
    // The frame name "<create statement>" appears in the error when none of the five CREATE forms
    // matches.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, "<create statement>");
    // All five alternatives begin with CREATE, and each rolls back when its keyword after CREATE
    // is wrong. For CREATE VIRTUAL TABLE t USING m, create_table_statement reads CREATE and no
    // TEMP, then fails at TABLE on VIRTUAL; the next three fail the same way before
    // create_virtual_table_statement matches.
    r = create_table_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_virtual_table_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_CREATE_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // CREATE UNIQUE? INDEX if_not_exists_clause? index_reference ON table_index_column_list where_clause?
  public static boolean create_index_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_CREATE);
    r = r && create_index_statement_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, SQLITE_INDEX);
    // UNIQUE is optional and read before the pin, which falls on INDEX; every part after it is
    // reported when missing but keeps the node.
    p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.report_error_(b, opt_if_not_exists_clause(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, SQLITE_ON)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqliteGeneratedParser.table_index_column_list(b, l + 1)) && r;
    // The optional WHERE clause comes from SqliteDmlParsing, as in CREATE INDEX i ON t(a) WHERE a
    // IS NOT NULL.
    r = p && create_index_statement_7(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_CREATE_INDEX_STATEMENT, r, p, null);
    return r || p;
  }

  // UNIQUE?
  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, SQLITE_UNIQUE);
    return true;
  }

  // where_clause?
  private static boolean create_index_statement_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_7")) return false;
    SqliteDmlParsing.where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE temporary? TABLE if_not_exists_clause? table_reference create_table_body
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_CREATE);
    // opt_temporary accepts TEMP or TEMPORARY or nothing, so it never makes the rule fail.
    r = r && opt_temporary(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, SQLITE_TABLE);
    // Pinned on TABLE: from here on a broken definition stays a CREATE TABLE statement with errors.
    p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.report_error_(b, opt_if_not_exists_clause(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    // create_table_body is the last part; since p is already true, a missing body still leaves the
    // statement node in place.
    r = p && create_table_body(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_CREATE_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LEFT_PAREN table_element_list RIGHT_PAREN table_options? | AS select_statement
  static boolean create_table_body(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_body")) return false;
    boolean r;
    // The frame name "<table definition>" names what is expected when neither a parenthesis nor AS
    // follows the table name.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<table definition>");
    r = create_table_body_0(b, l + 1);
    if (!r) r = create_table_body_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // LEFT_PAREN table_element_list RIGHT_PAREN table_options?
  private static boolean create_table_body_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_body_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_LEFT_PAREN);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, table_element_list(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, SQLITE_RIGHT_PAREN)) && r;
    // Options are read only after the closing parenthesis, as in CREATE TABLE t (a INT) WITHOUT
    // ROWID.
    r = p && create_table_body_0_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // table_options?
  private static boolean create_table_body_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_body_0_3")) return false;
    table_options(b, l + 1);
    return true;
  }

  // AS select_statement
  private static boolean create_table_body_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_body_1")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_AS)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_AS);
    // Pinned on AS, so CREATE TABLE t AS with no query still takes this branch and reports the
    // missing select.
    p = r; // pin = 1
    r = r && SqliteDmlParsing.select_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE temporary? TRIGGER if_not_exists_clause? trigger_reference trigger_time? trigger_event ON table_reference
  //   (FOR EACH ROW)? (WHEN value_expression)? trigger_body
  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_CREATE);
    r = r && opt_temporary(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, SQLITE_TRIGGER);
    // Pinned on TRIGGER. Nine parts follow, each reported when missing. The trigger name, the
    // event, ON, the table and the body are required, as in CREATE TRIGGER tr AFTER INSERT ON t
    // BEGIN DELETE FROM log; END.
    p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.report_error_(b, opt_if_not_exists_clause(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_trigger_statement_5(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, trigger_event(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, SQLITE_ON)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_trigger_statement_9(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_trigger_statement_10(b, l + 1)) && r;
    r = p && trigger_body(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_CREATE_TRIGGER_STATEMENT, r, p, null);
    return r || p;
  }

  // (BEFORE | AFTER | INSTEAD OF)?
  private static boolean create_trigger_statement_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_5")) return false;
    // The order is BEFORE, then AFTER, then INSTEAD OF. parseTokens undoes a lone INSTEAD, and the
    // helper returns true in every case.
    if (!SqlGeneratedParserUtil.consumeToken(b, SQLITE_BEFORE) && !SqlGeneratedParserUtil.consumeToken(b, SQLITE_AFTER)) {
      SqlGeneratedParserUtil.parseTokens(b, 0, SQLITE_INSTEAD, SQLITE_OF);
    }
    return true;
  }

  // (FOR EACH ROW)?
  private static boolean create_trigger_statement_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_9")) return false;
    // parseTokens takes FOR EACH ROW only as a whole, and a partial match is undone.
    SqlGeneratedParserUtil.parseTokens(b, 0, SQLITE_FOR, SQLITE_EACH, SQLITE_ROW);
    return true;
  }

  // (WHEN value_expression)?
  private static boolean create_trigger_statement_10(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_10")) return false;
    create_trigger_statement_10_0(b, l + 1);
    return true;
  }

  // WHEN value_expression
  private static boolean create_trigger_statement_10_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_10_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_WHEN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_WHEN);
    // Pinned on WHEN: the when clause node is kept even if the condition expression is missing.
    p = r; // pin = 1
    r = r && SqliteExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_WHEN_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE temporary? VIEW if_not_exists_clause? table_opt_column_list AS select_statement
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_CREATE);
    r = r && opt_temporary(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, SQLITE_VIEW);
    p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.report_error_(b, opt_if_not_exists_clause(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqliteGeneratedParser.table_opt_column_list(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, SQLITE_AS)) && r;
    // The select statement is the last required part; after the VIEW pin, its absence is reported
    // but the view node is kept.
    r = p && SqliteDmlParsing.select_statement(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_CREATE_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CREATE VIRTUAL TABLE if_not_exists_clause? table_reference USING identifier module_arguments?
  public static boolean create_virtual_table_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_virtual_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_CREATE)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // All three keywords must be read. With pin 3 over three tokens there is no earlier pin point,
    // so CREATE VIRTUAL without TABLE fails and rolls back.
    r = SqlGeneratedParserUtil.consumeTokens(b, 3, SQLITE_CREATE, SQLITE_VIRTUAL, SQLITE_TABLE);
    p = r; // pin = 3
    r = r && SqlGeneratedParserUtil.report_error_(b, opt_if_not_exists_clause(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, SQLITE_USING)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseIdentifier(b, l + 1)) && r;
    // Module arguments are optional, as in CREATE VIRTUAL TABLE docs USING fts5(title, body);
    // without a parenthesis the statement ends after the module name.
    r = p && create_virtual_table_statement_6(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_CREATE_VIRTUAL_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // module_arguments?
  private static boolean create_virtual_table_statement_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_virtual_table_statement_6")) return false;
    module_arguments(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? DEFAULT (signed_number | literal | LEFT_PAREN value_expression RIGHT_PAREN | identifier)
  public static boolean default_constraint_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_constraint_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<default constraint definition>");
    r = opt_constraint_name(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, SQLITE_DEFAULT);
    // Pinned on DEFAULT: after it, a missing value is reported but the node is kept.
    p = r; // pin = 2
    r = r && default_constraint_definition_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_DEFAULT_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // signed_number | LEFT_PAREN value_expression RIGHT_PAREN | value_expression
  private static boolean default_constraint_definition_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_constraint_definition_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // signed_number is tried first, so DEFAULT -1 is read as OP_MINUS and a Number. After that
    // come a parenthesized expression and then an atom expression from SqliteExpressionParsing.
    r = signed_number(b, l + 1);
    if (!r) r = SqliteExpressionParsing.parenthesized_values_expr(b, l + 1);
    if (!r) r = SqliteExpressionParsing.atom_expr(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // drop_table_statement | drop_index_statement | drop_view_statement | drop_trigger_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_DROP)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, "<drop statement>");
    // Each alternative is one drop_object_statement call with the kind keyword, the reference type
    // and the node type; views use SQL_TABLE_REFERENCE. For DROP INDEX IF EXISTS i, the TABLE call
    // fails at INDEX and rolls back, and the INDEX call reads DROP INDEX, IF EXISTS and i.
    r = drop_object_statement(b, l + 1, SQLITE_TABLE, SqlCompositeElementTypes.SQL_TABLE_REFERENCE, SQLITE_DROP_TABLE_STATEMENT);
    if (!r) r = drop_object_statement(b, l + 1, SQLITE_INDEX, SqlCompositeElementTypes.SQL_INDEX_REFERENCE, SQLITE_DROP_INDEX_STATEMENT);
    if (!r) r = drop_object_statement(b, l + 1, SQLITE_VIEW, SqlCompositeElementTypes.SQL_TABLE_REFERENCE, SQLITE_DROP_VIEW_STATEMENT);
    if (!r) r = drop_object_statement(b, l + 1, SQLITE_TRIGGER, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE, SQLITE_DROP_TRIGGER_STATEMENT);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_DROP_STATEMENT, r, false, null);
    return r;
  }

  // DROP <kind> if_exists_clause? <reference>
  private static boolean drop_object_statement(PsiBuilder b, int l, IElementType kind,
                                               IElementType reference, IElementType statement) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_object_statement")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // DROP and the kind keyword are both needed, since pin 2 equals the token count, so DROP VIEW
    // never pins the TABLE alternative.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, SQLITE_DROP, kind);
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, drop_object_statement_2(b, l + 1));
    // After the pin, the reference is required and its absence is reported inside the node type
    // the caller passed in.
    r = p && SqlGeneratedParserUtil.parseReference(b, l + 1, reference) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, statement, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_object_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_object_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // create_statement | drop_statement | alter_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, "<ddl statement>");
    // The three kinds start with different keywords, so at most one of them can match.
    r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = alter_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_DDL_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (ON (DELETE | UPDATE) (SET NULL | SET DEFAULT | CASCADE | RESTRICT | NO ACTION)) | (MATCH identifier)
  private static boolean foreign_key_action(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_action")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = foreign_key_action_0(b, l + 1);
    // MATCH must be followed by an identifier; MATCH alone makes r false, and the section rolls
    // MATCH back.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_MATCH) && SqlGeneratedParserUtil.consumeIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ON (DELETE | UPDATE) (SET NULL | SET DEFAULT | CASCADE | RESTRICT | NO ACTION)
  private static boolean foreign_key_action_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_action_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_ON);
    // Reading DELETE or UPDATE after ON reaches the pin; ON alone rolls back. ON DELETE SET NULL
    // and ON UPDATE CASCADE both parse here.
    r = r && (SqlGeneratedParserUtil.consumeToken(b, SQLITE_DELETE) || SqlGeneratedParserUtil.consumeToken(b, SQLITE_UPDATE));
    p = r; // pin = 2
    r = r && foreign_key_action_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // SET NULL | SET DEFAULT | CASCADE | RESTRICT | NO ACTION
  private static boolean foreign_key_action_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_action_0_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // parseTokens undoes a partial match, which lets SET DEFAULT be read after SET NULL failed on
    // the same SET; NO likewise counts only when followed by ACTION.
    r = SqlGeneratedParserUtil.parseTokens(b, 0, SQLITE_SET, SQLITE_NULL);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, SQLITE_SET, SQLITE_DEFAULT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_CASCADE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_RESTRICT);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, SQLITE_NO, SQLITE_ACTION);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IF EXISTS
  public static boolean if_exists_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "if_exists_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_IF)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_IF);
    // Pinned on IF: a missing EXISTS is reported, but the clause still counts as matched.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.consumeToken(b, SQLITE_EXISTS);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_IF_EXISTS_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // IF NOT EXISTS
  public static boolean if_not_exists_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "if_not_exists_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_IF)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_IF);
    // Pinned on IF, so IF followed by something other than NOT EXISTS still succeeds, with an
    // error.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, SQLITE_NOT, SQLITE_EXISTS);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_IF_EXISTS_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // LEFT_PAREN module_argument (COMMA module_argument)* RIGHT_PAREN
  static boolean module_arguments(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "module_arguments")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_LEFT_PAREN);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, module_argument(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, module_arguments_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA module_argument)*
  private static boolean module_arguments_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "module_arguments_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Each round needs a comma followed by a non-empty argument, so (a, b, c) gives one argument
      // before the loop and two in it.
      if (!(SqlGeneratedParserUtil.consumeToken(b, SQLITE_COMMA) && module_argument(b, l + 1))) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "module_arguments_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // (!(COMMA | RIGHT_PAREN | SEMICOLON) (LEFT_PAREN module_argument_balanced RIGHT_PAREN | any))+
  // A module argument is any text the module understands: tokens up to a comma or a closing paren,
  // where nested parentheses are kept whole.
  static boolean module_argument(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "module_argument")) return false;
    // depth counts open parentheses inside this argument, and c is the start position used to tell
    // whether anything was read.
    int depth = 0;
    int c = SqlGeneratedParserUtil.current_position_(b);
    // For tokenize = porter(x, y), z the scan reads tokenize, =, porter and ( to depth 1, then x,
    // the inner comma and y, then ) back to depth 0, and stops at the outer comma.
    while (!b.eof()) {
      IElementType type = b.getTokenType();
      if (depth == 0 && (type == SQLITE_COMMA || type == SQLITE_RIGHT_PAREN || type == SQLITE_SEMICOLON)) break;
      // A semicolon ends the argument at any depth, so an unclosed parenthesis cannot carry the
      // scan past the end of the statement.
      if (type == SQLITE_SEMICOLON) break;
      // A right parenthesis at depth 0 has already ended the loop above, so depth never drops
      // below zero.
      if (type == SQLITE_LEFT_PAREN) depth++;
      else if (type == SQLITE_RIGHT_PAREN) depth--;
      b.advanceLexer();
    }
    // The result is true only when at least one token was consumed, so the empty slot in "()"
    // fails and module_arguments reports it. No marker is used, so the tokens become children of
    // the enclosing node.
    return SqlGeneratedParserUtil.current_position_(b) > c;
  }

  /* ********************************************************** */
  // constraint_name? NOT NULL conflict_clause?
  public static boolean not_null_constraint_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "not_null_constraint_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<not null constraint definition>");
    r = opt_constraint_name(b, l + 1);
    // NOT and NULL are both required, because pin 2 equals the token count; after them the rule is
    // pinned.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 2, SQLITE_NOT, SQLITE_NULL);
    p = r; // pin = 2
    // The conflict clause is optional, as in NOT NULL ON CONFLICT IGNORE.
    r = r && opt_conflict_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_NOT_NULL_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // constraint_name? NULL conflict_clause?
  public static boolean nullable_constraint_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "nullable_constraint_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<nullable constraint definition>");
    r = opt_constraint_name(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, SQLITE_NULL);
    // Pinned on NULL, so a bare NULL after the column name is a complete constraint.
    p = r; // pin = 2
    r = r && opt_conflict_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_NULLABLE_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // conflict_clause?
  private static boolean opt_conflict_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "opt_conflict_clause")) return false;
    conflict_clause(b, l + 1);
    return true;
  }

  // constraint_name?
  private static boolean opt_constraint_name(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "opt_constraint_name")) return false;
    // The result is ignored: the wrapper always succeeds, and the constraint rules that begin with
    // it leave the real match to their next keyword.
    constraint_name(b, l + 1);
    return true;
  }

  // if_not_exists_clause?
  private static boolean opt_if_not_exists_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "opt_if_not_exists_clause")) return false;
    if_not_exists_clause(b, l + 1);
    return true;
  }

  // (TEMP | TEMPORARY)?
  private static boolean opt_temporary(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "opt_temporary")) return false;
    // TEMP is tried first and TEMPORARY only if TEMP is absent; neither is required.
    if (!SqlGeneratedParserUtil.consumeToken(b, SQLITE_TEMP)) SqlGeneratedParserUtil.consumeToken(b, SQLITE_TEMPORARY);
    return true;
  }

  /* ********************************************************** */
  // REFERENCES table_opt_column_list foreign_key_action* deferrable_clause?
  static boolean references_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "references_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_REFERENCES)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_REFERENCES);
    // Pinned on REFERENCES: a missing target table is reported, and the actions and deferrable
    // part after it are optional.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, SqliteGeneratedParser.table_opt_column_list(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, references_clause_2(b, l + 1)) && r;
    r = p && references_clause_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // foreign_key_action*
  private static boolean references_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "references_clause_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Actions repeat in any order, as in ON DELETE CASCADE ON UPDATE SET NULL MATCH SIMPLE, and
      // the guard ends a round that consumes nothing.
      if (!foreign_key_action(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "references_clause_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // (NOT? DEFERRABLE (INITIALLY (DEFERRED | IMMEDIATE))?)?
  private static boolean references_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "references_clause_3")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // NOT is read on trial. For REFERENCES t(id) NOT NULL, DEFERRABLE is missing, the section
    // rolls NOT back, and NOT NULL is then parsed by the column constraint loop.
    SqlGeneratedParserUtil.consumeToken(b, SQLITE_NOT);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_DEFERRABLE);
    // If INITIALLY is read it must be followed by DEFERRED or IMMEDIATE; otherwise r turns false
    // and the whole optional part is rolled back.
    if (r && SqlGeneratedParserUtil.consumeToken(b, SQLITE_INITIALLY)) {
      r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_DEFERRED) || SqlGeneratedParserUtil.consumeToken(b, SQLITE_IMMEDIATE);
    }
    // r only decides whether the tokens are kept or rolled back; the helper returns true either
    // way.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return true;
  }

  /* ********************************************************** */
  // (PLUS | MINUS)? Number
  static boolean signed_number(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "signed_number")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The sign is optional: PLUS is tried first, then MINUS.
    if (!SqlGeneratedParserUtil.consumeToken(b, SQLITE_OP_PLUS)) SqlGeneratedParserUtil.consumeToken(b, SQLITE_OP_MINUS);
    // Only the number decides the result, so a lone sign is rolled back with the section.
    r = SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // A table constraint is tried first: its keywords cannot start a column name.
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // A broken element is skipped up to the next comma or the closing paren, so the elements after
    // it are still read.
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // table_element (COMMA table_element)*
  static boolean table_element_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = table_element(b, l + 1);
    // Pinned on the first element: once one element is read, the list node is kept even if a later
    // element is broken.
    p = r; // pin = 1
    r = r && table_element_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA table_element)*
  private static boolean table_element_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!table_element_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "table_element_list_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA table_element
  private static boolean table_element_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_1_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_COMMA);
    // Pinned on the comma, so a trailing comma before the closing parenthesis is kept and the
    // missing element is reported.
    p = r; // pin = 1
    r = r && table_element(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // constraint_name? (PRIMARY KEY index_column_list_as_ref_list conflict_clause?)
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "primary_key_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<primary key definition>");
    r = opt_constraint_name(b, l + 1);
    // PRIMARY and KEY are both required at table level; after them the indexed column list is
    // reported when missing.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 2, SQLITE_PRIMARY, SQLITE_KEY);
    p = r; // pin = 2
    // Unlike the column form, the table-level primary key needs its own column list, as in PRIMARY
    // KEY (a, b) ON CONFLICT REPLACE.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqliteGeneratedParser.index_column_list_as_ref_list(b, l + 1));
    r = p && opt_conflict_clause(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_PRIMARY_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // constraint_name? UNIQUE index_column_list_as_ref_list conflict_clause?
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "unique_constraint_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<unique constraint definition>");
    r = opt_constraint_name(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, SQLITE_UNIQUE);
    p = r; // pin = 2
    // The column list is required here, as in UNIQUE (a, b); without it the error is reported but
    // the node is kept.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqliteGeneratedParser.index_column_list_as_ref_list(b, l + 1));
    r = p && opt_conflict_clause(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_UNIQUE_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // constraint_name? FOREIGN KEY column_list_as_ref_list references_clause
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "foreign_key_definition")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<foreign key definition>");
    r = opt_constraint_name(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 2, SQLITE_FOREIGN, SQLITE_KEY);
    p = r; // pin = 2
    r = r && SqlGeneratedParserUtil.report_error_(b, SqliteGeneratedParser.column_list_as_ref_list(b, l + 1));
    // references_clause must follow, as in FOREIGN KEY (a) REFERENCES t(id).
    r = p && references_clause(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_FOREIGN_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // primary_key_definition | unique_constraint_definition | check_constraint_definition | foreign_key_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // After the optional CONSTRAINT name, the four alternatives start with different keywords, and
    // a failed one rolls back, name included.
    r = primary_key_definition(b, l + 1);
    if (!r) r = unique_constraint_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    if (!r) r = foreign_key_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (WITHOUT ROWID) | STRICT
  static boolean table_options(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_options")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 1: once WITHOUT is read the option counts as matched, and a missing ROWID is reported as
    // an error; otherwise STRICT is tried.
    r = SqlGeneratedParserUtil.parseTokens(b, 1, SQLITE_WITHOUT, SQLITE_ROWID);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_STRICT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // BEGIN (trigger_statement SEMICOLON)+ END
  static boolean trigger_body(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_body")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_BEGIN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_BEGIN);
    // Pinned on BEGIN: the body node is kept even when the statements or END are missing.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, trigger_body_1(b, l + 1));
    r = p && SqlGeneratedParserUtil.consumeToken(b, SQLITE_END) && r;
    // The body becomes a SQLITE_BLOCK_STATEMENT node covering BEGIN through END.
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_BLOCK_STATEMENT, r, p, null);
    return r || p;
  }

  // (trigger_statement SEMICOLON)+
  private static boolean trigger_body_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_body_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // At least one statement is required, and the loop only runs when the first one matched.
    boolean r = trigger_body_1_0(b, l + 1);
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (r) {
      if (!trigger_body_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "trigger_body_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // dml_statement SEMICOLON
  private static boolean trigger_body_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_body_1_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqliteDmlParsing.dml_statement(b, l + 1);
    // Pinned on the statement, so a missing semicolon after it is reported without losing the
    // statement.
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.consumeToken(b, SQLITE_SEMICOLON);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DELETE | INSERT | UPDATE (OF column_list)?
  static boolean trigger_event(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_event")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<trigger event>");
    // DELETE, INSERT and UPDATE are tried in order; the frame name "<trigger event>" is used when
    // none matches.
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_DELETE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_INSERT);
    if (!r) r = trigger_event_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // UPDATE (OF column_list)?
  private static boolean trigger_event_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_event_2")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_UPDATE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_UPDATE);
    // OF is optional, but once it is read a column list is required; without one r is false and
    // the whole UPDATE choice is rolled back.
    if (r && SqlGeneratedParserUtil.consumeToken(b, SQLITE_OF)) {
      r = SqliteGeneratedParser.column_list(b, l + 1);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // type_name (LEFT_PAREN signed_number (COMMA signed_number)? RIGHT_PAREN)?
  public static boolean type_element(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<type>");
    // A type name is required, and the size in parentheses after it is optional.
    r = type_name(b, l + 1);
    r = r && type_element_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_TYPE_ELEMENT, r, false, null);
    return r;
  }

  // (LEFT_PAREN signed_number (COMMA signed_number)? RIGHT_PAREN)?
  private static boolean type_element_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element_1")) return false;
    type_element_1_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN signed_number (COMMA signed_number)? RIGHT_PAREN
  private static boolean type_element_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element_1_0")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_LEFT_PAREN);
    p = r; // pin = 1
    // Pinned on the left parenthesis: DECIMAL(10, 2) reads 10, then the optional comma and 2, then
    // the closing parenthesis.
    r = r && SqlGeneratedParserUtil.report_error_(b, signed_number(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, type_element_1_0_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA signed_number)?
  private static boolean type_element_1_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element_1_0_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A lone comma with no number is rolled back by the section, and the helper returns true
    // either way.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, SQLITE_COMMA);
    r = r && signed_number(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return true;
  }

  // type_name_part+
  // A type name is one or more names, "UNSIGNED BIG INT" or "VARCHAR"; SQLite takes any of them.
  static boolean type_name(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The first part is required, and the loop only runs after it matched. For id UNSIGNED BIG INT
    // PRIMARY KEY the parts are UNSIGNED, BIG and INT, and PRIMARY is refused by the predicate.
    boolean r = type_name_part(b, l + 1);
    int c = SqlGeneratedParserUtil.current_position_(b);
    // Parts repeat until a word that starts a column constraint or a non-identifier comes next;
    // the guard ends a round that consumed nothing.
    while (r) {
      if (!type_name_part(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "type_name", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !column_constraint_start identifier
  private static boolean type_name_part(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_part")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The predicate runs before the identifier, so a constraint keyword is never taken as part of
    // the type name.
    r = type_name_part_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !column_constraint_start
  private static boolean type_name_part_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_name_part_0")) return false;
    boolean r;
    // This is a _NOT_ section: the predicate consumes nothing, and it succeeds only when
    // column_constraint_start fails.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NOT_, null);
    // Negating the result makes a constraint keyword stop the type name.
    r = !column_constraint_start(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // CONSTRAINT | PRIMARY | NOT | NULL | UNIQUE | CHECK | DEFAULT | COLLATE | REFERENCES | GENERATED | AS
  private static boolean column_constraint_start(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "column_constraint_start")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeTokenFast(b, SQLITE_CONSTRAINT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQLITE_PRIMARY);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQLITE_NOT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQLITE_NULL);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQLITE_UNIQUE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQLITE_CHECK);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQLITE_DEFAULT);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQLITE_COLLATE);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQLITE_REFERENCES);
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQLITE_GENERATED);
    // AS and GENERATED are in the list, so in total INT AS (a + b) the type stops before AS and
    // the generated clause reads the rest.
    if (!r) r = SqlGeneratedParserUtil.consumeTokenFast(b, SQLITE_AS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Skips a broken item of a list up to the next comma, paren or semicolon.
   */
  static final GeneratedParserUtilBase.Parser comma_paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Forwards to SqliteGeneratedParser.comma_paren_semicolon_recover at level l + 1;
      // table_element hands this parser to its exit_section_ call.
      return SqliteGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
}
