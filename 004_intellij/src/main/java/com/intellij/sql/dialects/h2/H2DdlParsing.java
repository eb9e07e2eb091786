/*
 * Parses H2 DDL text into PSI nodes through a PsiBuilder, using recursive-descent functions that
 * each return whether their piece of the grammar matched. ddl_statement is the entry point: it
 * chooses create_statement or drop_statement, and those try each statement kind in a fixed order,
 * backing out when the distinguishing keyword is missing. Each function takes the builder and a
 * nesting level l, passes l + 1 to whatever it calls, and opens a marker that exit_section_ either
 * completes as a node or drops. The numbered private helpers each parse one sub-part of the
 * grammar rule quoted above them. Pinned rules commit once their leading keywords match: they
 * still try the remaining parts and report success, so errors stay inside the statement node.
 * Query bodies, column lists and error recovery are handed to H2DmlParsing and H2GeneratedParser.
 */
package com.intellij.sql.dialects.h2;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.h2.H2Types.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * H2 DDL: CREATE TABLE, INDEX, VIEW, SEQUENCE and ALIAS, DROP, and the column definitions, constraints and data types they use.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class H2DdlParsing {

  /* ********************************************************** */
  // constraint_name? CHECK value_expression
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    // Used both as a column constraint and as a table constraint. Example: "CONSTRAINT c CHECK x >
    // 0" consumes every token and yields one H2_CHECK_CONSTRAINT_DEFINITION node.
    if (!recursion_guard_(b, l, "check_constraint_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = check_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, H2_CHECK);
    // Pinned on CHECK, so once CHECK is consumed the rule counts as matched even if no expression
    // follows. Callers then stop trying other alternatives, and the error is reported inside this
    // node.
    p = r; // pin = 2
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, l, m, H2_CHECK_CONSTRAINT_DEFINITION, r, p, null);
    // Returning r || p makes a pinned but incomplete parse look successful to the caller.
    return r || p;
  }

  // constraint_name?
  private static boolean check_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition_0")) return false;
    // The result is ignored, which makes the name optional; this helper fails only when the
    // recursion guard trips.
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // identifier
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    // Wraps exactly one identifier in its own node; nothing else is accepted.
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseIdentifier(b, l + 1);
    exit_section_(b, m, H2_COLUMN_ALIAS_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // '(' column_alias_definition (',' column_alias_definition)* ')'
  public static boolean column_alias_list(PsiBuilder b, int l) {
    // At least one alias is required. Example: "(a, b)" gives an SQL_REFERENCE_LIST node holding
    // two alias definitions.
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    // Cheap early exit before any marker is created, so callers with no '(' at this position fall
    // through at once.
    if (!nextTokenIs(b, H2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, column_alias_definition(b, l + 1));
    // Once '(' is pinned, each later part is still attempted after an earlier failure, and r ends
    // true only if every part matched.
    r = p && report_error_(b, column_alias_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, H2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, SQL_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  // (',' column_alias_definition)*
  private static boolean column_alias_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list_2")) return false;
    // c is the position before each pass. The guard ends the loop when a pass consumed nothing,
    // which would otherwise spin forever.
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
    // Without a comma the repetition in column_alias_list ends, so the ')' check runs next.
    if (!nextTokenIs(b, H2_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_COMMA);
    r = r && column_alias_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // default_constraint_definition | column_generated_clause | not_null_constraint_definition | nullable_constraint_definition | column_primary_key_definition | column_unique_constraint_definition | check_constraint_definition | column_foreign_key_definition | selectivity_clause | comment_clause
  static boolean column_constraint(PsiBuilder b, int l) {
    // Returns the first kind that matches, in the order listed. Several kinds start with an
    // optional CONSTRAINT name: for "CONSTRAINT c UNIQUE", the primary key attempt fails at the
    // missing PRIMARY and is rolled back, and the unique attempt then starts again from
    // CONSTRAINT.
    if (!recursion_guard_(b, l, "column_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = default_constraint_definition(b, l + 1);
    if (!r) r = column_generated_clause(b, l + 1);
    if (!r) r = not_null_constraint_definition(b, l + 1);
    if (!r) r = nullable_constraint_definition(b, l + 1);
    if (!r) r = column_primary_key_definition(b, l + 1);
    if (!r) r = column_unique_constraint_definition(b, l + 1);
    if (!r) r = check_constraint_definition(b, l + 1);
    if (!r) r = column_foreign_key_definition(b, l + 1);
    if (!r) r = selectivity_clause(b, l + 1);
    if (!r) r = comment_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier type_element column_constraint*
  public static boolean column_definition(PsiBuilder b, int l) {
    // A column is a name, a data type and zero or more constraints. Example: "id INT NOT NULL
    // PRIMARY KEY" yields the identifier, a type element for INT, and then two constraints.
    if (!recursion_guard_(b, l, "column_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = parseIdentifier(b, l + 1);
    // Pinned on the identifier, so any identifier here commits to a column definition and a bad
    // type is reported inside H2_COLUMN_DEFINITION. table_element tries table constraints first,
    // so keyword-led constraints are matched before this fallback.
    p = r; // pin = 1
    r = r && report_error_(b, type_element(b, l + 1));
    r = p && column_definition_2(b, l + 1) && r;
    exit_section_(b, l, m, H2_COLUMN_DEFINITION, r, p, null);
    return r || p;
  }

  // column_constraint*
  private static boolean column_definition_2(PsiBuilder b, int l) {
    // Zero constraints are allowed. The loop stops at the first token that begins no column
    // constraint, such as the comma before the next column.
    if (!recursion_guard_(b, l, "column_definition_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!column_constraint(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "column_definition_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // constraint_name? references_clause
  public static boolean column_foreign_key_definition(PsiBuilder b, int l) {
    // Unlike foreign_key_definition, there is no FOREIGN KEY or column list here; the column being
    // defined is the referencing side. references_clause pins on REFERENCES, so this succeeds once
    // REFERENCES is seen.
    if (!recursion_guard_(b, l, "column_foreign_key_definition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_foreign_key_definition_0(b, l + 1);
    r = r && references_clause(b, l + 1);
    exit_section_(b, m, H2_COLUMN_FOREIGN_KEY_DEFINITION, r);
    return r;
  }

  // constraint_name?
  private static boolean column_foreign_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_foreign_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (AUTO_INCREMENT | IDENTITY) identity_options? | GENERATED (ALWAYS | BY DEFAULT) AS IDENTITY identity_options? | AS '(' value_expression ')'
  public static boolean column_generated_clause(PsiBuilder b, int l) {
    // Three forms, tried in order. Example: "GENERATED BY DEFAULT AS IDENTITY (1, 10)" fails the
    // first form, which needs AUTO_INCREMENT or IDENTITY, and matches the second.
    if (!recursion_guard_(b, l, "column_generated_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = column_generated_clause_0(b, l + 1);
    if (!r) r = column_generated_clause_1(b, l + 1);
    if (!r) r = column_generated_clause_2(b, l + 1);
    exit_section_(b, m, H2_COLUMN_GENERATED_CLAUSE, r);
    return r;
  }

  // (AUTO_INCREMENT | IDENTITY) identity_options?
  private static boolean column_generated_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Without one of the two leading keywords this form fails and its marker is dropped, so
    // nothing is consumed.
    r = column_generated_clause_0_0(b, l + 1);
    r = r && column_generated_clause_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // GENERATED (ALWAYS | BY DEFAULT) AS IDENTITY identity_options?
  private static boolean column_generated_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_1")) return false;
    if (!nextTokenIs(b, H2_GENERATED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_GENERATED);
    // ALWAYS or BY DEFAULT must follow; "GENERATED AS IDENTITY" does not match, because this part
    // is not optional.
    r = r && column_generated_clause_1_1(b, l + 1);
    r = r && consumeToken(b, H2_AS);
    r = r && consumeToken(b, H2_IDENTITY);
    r = r && column_generated_clause_1_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS '(' value_expression ')'
  private static boolean column_generated_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_2")) return false;
    if (!nextTokenIs(b, H2_AS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // AS and '(' must both be present; consumeTokens with pin 0 fails as a whole if either is
    // missing.
    r = consumeTokens(b, 0, H2_AS, H2_LEFT_PAREN);
    r = r && parseSimpleExpression(b, l + 1, 0);
    r = r && consumeToken(b, H2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // AUTO_INCREMENT | IDENTITY
  private static boolean column_generated_clause_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Either keyword alone starts this form; the options in parentheses are optional.
    r = consumeToken(b, H2_AUTO_INCREMENT);
    if (!r) r = consumeToken(b, H2_IDENTITY);
    exit_section_(b, m, null, r);
    return r;
  }

  // identity_options?
  private static boolean column_generated_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_0_1")) return false;
    identity_options(b, l + 1);
    return true;
  }

  // ALWAYS | BY DEFAULT
  private static boolean column_generated_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_ALWAYS);
    // ALWAYS is a single token. BY DEFAULT needs both tokens, checked in its own helper.
    if (!r) r = column_generated_clause_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // identity_options?
  private static boolean column_generated_clause_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_1_4")) return false;
    identity_options(b, l + 1);
    return true;
  }

  // BY DEFAULT
  private static boolean column_generated_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_generated_clause_1_1_1")) return false;
    if (!nextTokenIs(b, H2_BY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // BY followed by anything other than DEFAULT fails the helper, and the enclosing GENERATED
    // form then fails too.
    r = consumeTokens(b, 0, H2_BY, H2_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? PRIMARY KEY HASH?
  public static boolean column_primary_key_definition(PsiBuilder b, int l) {
    // Column-level primary key, with no column list. It is pinned on PRIMARY, so "PRIMARY" alone
    // still builds the node, with the missing KEY reported inside it.
    if (!recursion_guard_(b, l, "column_primary_key_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = column_primary_key_definition_0(b, l + 1);
    r = r && consumeToken(b, H2_PRIMARY);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, H2_KEY));
    // HASH is optional; this helper always returns true, so it never turns r false.
    r = p && column_primary_key_definition_3(b, l + 1) && r;
    exit_section_(b, l, m, H2_COLUMN_PRIMARY_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean column_primary_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // HASH?
  private static boolean column_primary_key_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_primary_key_definition_3")) return false;
    consumeToken(b, H2_HASH);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? UNIQUE
  public static boolean column_unique_constraint_definition(PsiBuilder b, int l) {
    // The pin falls on the last token, so the rule matches "[CONSTRAINT name] UNIQUE" completely
    // or not at all. Unlike unique_constraint_definition it takes no column list.
    if (!recursion_guard_(b, l, "column_unique_constraint_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = column_unique_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, H2_UNIQUE);
    p = r; // pin = 2
    exit_section_(b, l, m, H2_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean column_unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_unique_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // COMMENT string
  static boolean comment_clause(PsiBuilder b, int l) {
    // Not pinned, so COMMENT without a following string fails this alternative and leaves COMMENT
    // unconsumed.
    if (!recursion_guard_(b, l, "comment_clause")) return false;
    if (!nextTokenIs(b, H2_COMMENT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_COMMENT);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CONSTRAINT if_not_exists_clause? identifier
  static boolean constraint_name(PsiBuilder b, int l) {
    // Pinned on CONSTRAINT. After that keyword the rule counts as matched even if the identifier
    // is missing, and the enclosing constraint rule goes on to look for its own keyword.
    if (!recursion_guard_(b, l, "constraint_name")) return false;
    if (!nextTokenIs(b, H2_CONSTRAINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_CONSTRAINT);
    p = r; // pin = 1
    // The optional IF NOT EXISTS sits between CONSTRAINT and the name.
    r = r && report_error_(b, constraint_name_1(b, l + 1));
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // if_not_exists_clause?
  private static boolean constraint_name_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "constraint_name_1")) return false;
    if_not_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE ALIAS if_not_exists_clause? function_ref DETERMINISTIC? (FOR (string | identifier) | AS string)
  public static boolean create_alias_statement(PsiBuilder b, int l) {
    // Example: "CREATE ALIAS f FOR cls" pins at ALIAS, skips the absent IF NOT EXISTS and
    // DETERMINISTIC, parses f as a function reference, and then takes the FOR branch with an
    // identifier.
    if (!recursion_guard_(b, l, "create_alias_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Both CREATE and ALIAS must appear before the pin takes effect. CREATE followed by another
    // word leaves p false, so this alternative fails cleanly.
    r = consumeTokens(b, 2, H2_CREATE, H2_ALIAS);
    p = r; // pin = 2
    r = r && report_error_(b, create_alias_statement_2(b, l + 1));
    // The alias name is parsed as an SQL_FUNCTION_REFERENCE, the same reference kind that
    // drop_alias_statement uses.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_FUNCTION_REFERENCE)) && r;
    r = p && report_error_(b, create_alias_statement_4(b, l + 1)) && r;
    // The body is the last step, and no report_error_ wraps it, so its result simply decides r.
    r = p && create_alias_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, H2_CREATE_ALIAS_STATEMENT, r, p, null);
    return r || p;
  }

  // if_not_exists_clause?
  private static boolean create_alias_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_alias_statement_2")) return false;
    if_not_exists_clause(b, l + 1);
    return true;
  }

  // DETERMINISTIC?
  private static boolean create_alias_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_alias_statement_4")) return false;
    consumeToken(b, H2_DETERMINISTIC);
    return true;
  }

  // FOR (string | identifier) | AS string
  private static boolean create_alias_statement_5(PsiBuilder b, int l) {
    // One of the two bodies is required: FOR followed by a string or an identifier, or AS followed
    // by a string.
    if (!recursion_guard_(b, l, "create_alias_statement_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = create_alias_statement_5_0(b, l + 1);
    if (!r) r = create_alias_statement_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FOR (string | identifier)
  private static boolean create_alias_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_alias_statement_5_0")) return false;
    if (!nextTokenIs(b, H2_FOR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_FOR);
    r = r && create_alias_statement_5_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS string
  private static boolean create_alias_statement_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_alias_statement_5_1")) return false;
    if (!nextTokenIs(b, H2_AS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_AS);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | identifier
  private static boolean create_alias_statement_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_alias_statement_5_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A string literal is tried before an identifier.
    r = parseString(b, l + 1);
    if (!r) r = parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE index_kind? INDEX if_not_exists_clause? index_ref ON H2GeneratedParser.table_index_column_list
  public static boolean create_index_statement(PsiBuilder b, int l) {
    // Pinned on INDEX, which comes after the optional kind. Example: "CREATE UNIQUE HASH INDEX i
    // ON t(a)": index_kind consumes UNIQUE HASH, and then INDEX, i, ON and the column list follow.
    if (!recursion_guard_(b, l, "create_index_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_CREATE);
    r = r && create_index_statement_1(b, l + 1);
    r = r && consumeToken(b, H2_INDEX);
    p = r; // pin = 3
    r = r && report_error_(b, create_index_statement_3(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_INDEX_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, H2_ON)) && r;
    // The list of indexed columns after ON is parsed by H2GeneratedParser.
    r = p && H2GeneratedParser.table_index_column_list(b, l + 1) && r;
    exit_section_(b, l, m, H2_CREATE_INDEX_STATEMENT, r, p, null);
    return r || p;
  }

  // index_kind?
  private static boolean create_index_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_1")) return false;
    index_kind(b, l + 1);
    return true;
  }

  // if_not_exists_clause?
  private static boolean create_index_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_index_statement_3")) return false;
    if_not_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE SEQUENCE if_not_exists_clause? sequence_ref sequence_option*
  public static boolean create_sequence_statement(PsiBuilder b, int l) {
    // Example: "CREATE SEQUENCE s START WITH 5 INCREMENT BY 2 NOCYCLE" parses s as a sequence
    // reference, and the option loop then runs three times.
    if (!recursion_guard_(b, l, "create_sequence_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, H2_CREATE, H2_SEQUENCE);
    p = r; // pin = 2
    r = r && report_error_(b, create_sequence_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE)) && r;
    r = p && create_sequence_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, H2_CREATE_SEQUENCE_STATEMENT, r, p, null);
    return r || p;
  }

  // if_not_exists_clause?
  private static boolean create_sequence_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_2")) return false;
    if_not_exists_clause(b, l + 1);
    return true;
  }

  // sequence_option*
  private static boolean create_sequence_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_sequence_statement_4")) return false;
    // The options may come in any order and may repeat; the loop accepts each one that matches.
    int c = current_position_(b);
    while (true) {
      if (!sequence_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_sequence_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // create_table_statement | create_index_statement | create_view_statement | create_sequence_statement | create_alias_statement
  public static boolean create_statement(PsiBuilder b, int l) {
    // Each CREATE kind checks its distinguishing keyword and is rolled back when that keyword is
    // missing. For "CREATE VIEW v AS ...", the table and index attempts fail at TABLE and INDEX
    // before the view rule matches.
    if (!recursion_guard_(b, l, "create_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, null);
    r = create_table_statement(b, l + 1);
    if (!r) r = create_index_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = create_sequence_statement(b, l + 1);
    if (!r) r = create_alias_statement(b, l + 1);
    exit_section_(b, l, m, H2_CREATE_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // table_element_list | AS H2DmlParsing.query_expression
  static boolean create_table_body(PsiBuilder b, int l) {
    // The frame label given to enter_section_ names this rule in error messages when neither a
    // parenthesised element list nor AS with a query is found.
    if (!recursion_guard_(b, l, "create_table_body")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<table definition>");
    r = table_element_list(b, l + 1);
    if (!r) r = create_table_body_1(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // AS H2DmlParsing.query_expression
  private static boolean create_table_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_body_1")) return false;
    // This alternative covers CREATE TABLE ... AS followed by a query, which H2DmlParsing parses.
    if (!nextTokenIs(b, H2_AS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_AS);
    r = r && H2DmlParsing.query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE table_kind? TABLE if_not_exists_clause? table_ref create_table_body table_option*
  public static boolean create_table_statement(PsiBuilder b, int l) {
    // Example: "CREATE MEMORY TABLE IF NOT EXISTS t (id INT) NOT PERSISTENT" consumes CREATE and
    // MEMORY, pins at TABLE, then parses IF NOT EXISTS, the reference t, the element list, and
    // finally one table option.
    if (!recursion_guard_(b, l, "create_table_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_CREATE);
    r = r && create_table_statement_1(b, l + 1);
    r = r && consumeToken(b, H2_TABLE);
    // The pin sits after the optional kind, so a plain "CREATE TABLE" pins on its second token.
    p = r; // pin = 3
    r = r && report_error_(b, create_table_statement_3(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, create_table_body(b, l + 1)) && r;
    // The trailing options are the last step; their helper always returns true, so a failure only
    // shows up in r from the earlier parts.
    r = p && create_table_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, H2_CREATE_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // table_kind?
  private static boolean create_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_1")) return false;
    table_kind(b, l + 1);
    return true;
  }

  // if_not_exists_clause?
  private static boolean create_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_3")) return false;
    if_not_exists_clause(b, l + 1);
    return true;
  }

  // table_option*
  private static boolean create_table_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_table_statement_6")) return false;
    // The loop stops at the first token that begins no table option.
    int c = current_position_(b);
    while (true) {
      if (!table_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "create_table_statement_6", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // CREATE (OR REPLACE)? FORCE? VIEW if_not_exists_clause? table_ref H2GeneratedParser.column_list_as_ref_list? AS H2DmlParsing.query_expression
  public static boolean create_view_statement(PsiBuilder b, int l) {
    // OR REPLACE and FORCE are accepted only in this order and only before VIEW; pinned on VIEW.
    // The view name uses SQL_TABLE_REFERENCE, as drop_view_statement does. Example: "CREATE OR
    // REPLACE VIEW v (a, b) AS SELECT ...".
    if (!recursion_guard_(b, l, "create_view_statement")) return false;
    if (!nextTokenIs(b, H2_CREATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_CREATE);
    r = r && create_view_statement_1(b, l + 1);
    r = r && create_view_statement_2(b, l + 1);
    r = r && consumeToken(b, H2_VIEW);
    p = r; // pin = 4
    r = r && report_error_(b, create_view_statement_4(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, create_view_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, H2_AS)) && r;
    // AS and the query are required. After the pin, a missing AS is reported, and parsing of the
    // query is still attempted.
    r = p && H2DmlParsing.query_expression(b, l + 1) && r;
    exit_section_(b, l, m, H2_CREATE_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  // (OR REPLACE)?
  private static boolean create_view_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_1")) return false;
    create_view_statement_1_0(b, l + 1);
    return true;
  }

  // FORCE?
  private static boolean create_view_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_2")) return false;
    consumeToken(b, H2_FORCE);
    return true;
  }

  // if_not_exists_clause?
  private static boolean create_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_4")) return false;
    if_not_exists_clause(b, l + 1);
    return true;
  }

  // H2GeneratedParser.column_list_as_ref_list?
  private static boolean create_view_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_6")) return false;
    H2GeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // OR REPLACE
  private static boolean create_view_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "create_view_statement_1_0")) return false;
    if (!nextTokenIs(b, H2_OR)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, H2_OR, H2_REPLACE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // create_statement | drop_statement
  public static boolean ddl_statement(PsiBuilder b, int l) {
    // The frame label names this rule in error messages when the text is neither a CREATE nor a
    // DROP statement.
    if (!recursion_guard_(b, l, "ddl_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<ddl statement>");
    r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    exit_section_(b, l, m, H2_DDL_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DEFAULT value_expression
  public static boolean default_constraint_definition(PsiBuilder b, int l) {
    // Pinned on DEFAULT, so "DEFAULT" without a valid expression still builds
    // H2_DEFAULT_CONSTRAINT_DEFINITION and ends the column_constraint alternatives.
    if (!recursion_guard_(b, l, "default_constraint_definition")) return false;
    if (!nextTokenIs(b, H2_DEFAULT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_DEFAULT);
    p = r; // pin = 1
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, l, m, H2_DEFAULT_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DROP ALIAS if_exists_clause? function_ref
  public static boolean drop_alias_statement(PsiBuilder b, int l) {
    // Pinned once DROP and ALIAS have both matched; the name is a function reference, as in
    // create_alias_statement.
    if (!recursion_guard_(b, l, "drop_alias_statement")) return false;
    if (!nextTokenIs(b, H2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, H2_DROP, H2_ALIAS);
    p = r; // pin = 2
    r = r && report_error_(b, drop_alias_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_FUNCTION_REFERENCE) && r;
    exit_section_(b, l, m, H2_DROP_ALIAS_STATEMENT, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_alias_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_alias_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CASCADE | RESTRICT
  static boolean drop_behavior(PsiBuilder b, int l) {
    // Used only after the table or view name(s) in DROP TABLE and DROP VIEW.
    if (!recursion_guard_(b, l, "drop_behavior")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_CASCADE);
    if (!r) r = consumeToken(b, H2_RESTRICT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP INDEX if_exists_clause? index_ref
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    // Example: "DROP INDEX IF EXISTS i" pins at INDEX and then parses i as an SQL_INDEX_REFERENCE.
    if (!recursion_guard_(b, l, "drop_index_statement")) return false;
    if (!nextTokenIs(b, H2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, H2_DROP, H2_INDEX);
    p = r; // pin = 2
    r = r && report_error_(b, drop_index_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_INDEX_REFERENCE) && r;
    exit_section_(b, l, m, H2_DROP_INDEX_STATEMENT, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_index_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_index_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DROP SEQUENCE if_exists_clause? sequence_ref
  public static boolean drop_sequence_statement(PsiBuilder b, int l) {
    // Only one sequence name is accepted, and no drop behavior follows it.
    if (!recursion_guard_(b, l, "drop_sequence_statement")) return false;
    if (!nextTokenIs(b, H2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, H2_DROP, H2_SEQUENCE);
    p = r; // pin = 2
    r = r && report_error_(b, drop_sequence_statement_2(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_SEQUENCE_REFERENCE) && r;
    exit_section_(b, l, m, H2_DROP_SEQUENCE_STATEMENT, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_sequence_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_sequence_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // drop_table_statement | drop_index_statement | drop_view_statement | drop_sequence_statement | drop_alias_statement
  public static boolean drop_statement(PsiBuilder b, int l) {
    // Each DROP kind needs DROP plus its own keyword before it commits, so a failing kind leaves
    // DROP for the next kind to try.
    if (!recursion_guard_(b, l, "drop_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, null);
    r = drop_table_statement(b, l + 1);
    if (!r) r = drop_index_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_sequence_statement(b, l + 1);
    if (!r) r = drop_alias_statement(b, l + 1);
    exit_section_(b, l, m, H2_DROP_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DROP TABLE if_exists_clause? table_ref (',' table_ref)* drop_behavior?
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    // Example: "DROP TABLE IF EXISTS a, b CASCADE": pins at TABLE, consumes IF EXISTS, parses a,
    // the loop takes ", b", and drop_behavior takes CASCADE.
    if (!recursion_guard_(b, l, "drop_table_statement")) return false;
    if (!nextTokenIs(b, H2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, H2_DROP, H2_TABLE);
    p = r; // pin = 2
    r = r && report_error_(b, drop_table_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, drop_table_statement_4(b, l + 1)) && r;
    r = p && drop_table_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, H2_DROP_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_table_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // (',' table_ref)*
  private static boolean drop_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_4")) return false;
    // Each pass must consume a comma and a table reference; a trailing comma with no name fails
    // the pass, and the loop stops.
    int c = current_position_(b);
    while (true) {
      if (!drop_table_statement_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_table_statement_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // drop_behavior?
  private static boolean drop_table_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_5")) return false;
    drop_behavior(b, l + 1);
    return true;
  }

  // ',' table_ref
  private static boolean drop_table_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_table_statement_4_0")) return false;
    // Without a comma, no further table names are parsed.
    if (!nextTokenIs(b, H2_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_COMMA);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DROP VIEW if_exists_clause? table_ref drop_behavior?
  public static boolean drop_view_statement(PsiBuilder b, int l) {
    // Unlike DROP TABLE, this form takes exactly one view name before the optional CASCADE or
    // RESTRICT.
    if (!recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!nextTokenIs(b, H2_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, H2_DROP, H2_VIEW);
    p = r; // pin = 2
    r = r && report_error_(b, drop_view_statement_2(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && drop_view_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, H2_DROP_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_view_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // drop_behavior?
  private static boolean drop_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_4")) return false;
    drop_behavior(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // constraint_name? FOREIGN KEY H2GeneratedParser.column_list_as_ref_list references_clause
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    // Table-level foreign key, pinned on FOREIGN. Example: "CONSTRAINT fk FOREIGN KEY (a)
    // REFERENCES t (id) ON DELETE CASCADE" yields one H2_FOREIGN_KEY_DEFINITION node.
    if (!recursion_guard_(b, l, "foreign_key_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = foreign_key_definition_0(b, l + 1);
    r = r && consumeToken(b, H2_FOREIGN);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, H2_KEY));
    // The local column list is required here, whereas the list after REFERENCES is optional.
    r = p && report_error_(b, H2GeneratedParser.column_list_as_ref_list(b, l + 1)) && r;
    r = p && references_clause(b, l + 1) && r;
    exit_section_(b, l, m, H2_FOREIGN_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean foreign_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' number (',' number)? ')'
  static boolean identity_options(PsiBuilder b, int l) {
    // Not pinned. If the closing ')' or the first number is missing, the whole group fails and is
    // rolled back, so the '(' is left for whatever the caller tries next.
    if (!recursion_guard_(b, l, "identity_options")) return false;
    if (!nextTokenIs(b, H2_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && identity_options_2(b, l + 1);
    r = r && consumeToken(b, H2_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' number)?
  private static boolean identity_options_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_options_2")) return false;
    // The second number is optional: "(1)" and "(1, 10)" both match.
    identity_options_2_0(b, l + 1);
    return true;
  }

  // ',' number
  private static boolean identity_options_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "identity_options_2_0")) return false;
    if (!nextTokenIs(b, H2_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // IF EXISTS
  public static boolean if_exists_clause(PsiBuilder b, int l) {
    // IF and EXISTS must both be present, and they get their own H2_IF_EXISTS_CLAUSE node.
    if (!recursion_guard_(b, l, "if_exists_clause")) return false;
    if (!nextTokenIs(b, H2_IF)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, H2_IF, H2_EXISTS);
    exit_section_(b, m, H2_IF_EXISTS_CLAUSE, r);
    return r;
  }

  /* ********************************************************** */
  // IF NOT EXISTS
  public static boolean if_not_exists_clause(PsiBuilder b, int l) {
    // All three tokens IF, NOT and EXISTS are required. Since consumeTokens here has pin 0, "IF
    // EXISTS" fails this clause.
    if (!recursion_guard_(b, l, "if_not_exists_clause")) return false;
    if (!nextTokenIs(b, H2_IF)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, H2_IF, H2_NOT, H2_EXISTS);
    exit_section_(b, m, H2_IF_NOT_EXISTS_CLAUSE, r);
    return r;
  }

  /* ********************************************************** */
  // PRIMARY KEY | UNIQUE HASH? | SPATIAL | HASH
  static boolean index_kind(PsiBuilder b, int l) {
    // Example: "UNIQUE HASH" matches the second alternative, with HASH taken by its optional part.
    // A lone HASH is matched only by the last alternative.
    if (!recursion_guard_(b, l, "index_kind")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = index_kind_0(b, l + 1);
    if (!r) r = index_kind_1(b, l + 1);
    if (!r) r = consumeToken(b, H2_SPATIAL);
    if (!r) r = consumeToken(b, H2_HASH);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRIMARY KEY
  private static boolean index_kind_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_kind_0")) return false;
    if (!nextTokenIs(b, H2_PRIMARY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PRIMARY must be followed by KEY; otherwise this alternative fails and the UNIQUE, SPATIAL
    // and HASH alternatives are tried.
    r = consumeTokens(b, 0, H2_PRIMARY, H2_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNIQUE HASH?
  private static boolean index_kind_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_kind_1")) return false;
    if (!nextTokenIs(b, H2_UNIQUE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_UNIQUE);
    r = r && index_kind_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HASH?
  private static boolean index_kind_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_kind_1_1")) return false;
    consumeToken(b, H2_HASH);
    return true;
  }

  /* ********************************************************** */
  // NOT NULL
  public static boolean not_null_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "not_null_constraint_definition")) return false;
    // NOT must be followed by NULL. Any other word after NOT fails this rule and leaves NOT
    // unconsumed.
    if (!nextTokenIs(b, H2_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, H2_NOT, H2_NULL);
    exit_section_(b, m, H2_NOT_NULL_CONSTRAINT_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // NULL
  public static boolean nullable_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "nullable_constraint_definition")) return false;
    // A bare NULL marks the column nullable and has its own node type.
    if (!nextTokenIs(b, H2_NULL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_NULL);
    exit_section_(b, m, H2_NULLABLE_CONSTRAINT_DEFINITION, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? PRIMARY KEY HASH? H2GeneratedParser.column_list_as_ref_list
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    // Table-level primary key. It requires a column list and is pinned on PRIMARY. Example:
    // "PRIMARY KEY HASH (id)".
    if (!recursion_guard_(b, l, "primary_key_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = primary_key_definition_0(b, l + 1);
    r = r && consumeToken(b, H2_PRIMARY);
    p = r; // pin = 2
    r = r && report_error_(b, consumeToken(b, H2_KEY));
    r = p && report_error_(b, primary_key_definition_3(b, l + 1)) && r;
    // The column list is the last step and is required; if it is missing, r is false but p keeps
    // the node.
    r = p && H2GeneratedParser.column_list_as_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, H2_PRIMARY_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean primary_key_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // HASH?
  private static boolean primary_key_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_3")) return false;
    consumeToken(b, H2_HASH);
    return true;
  }

  /* ********************************************************** */
  // REFERENCES table_ref H2GeneratedParser.column_list_as_ref_list? referential_action*
  static boolean references_clause(PsiBuilder b, int l) {
    // Pinned on REFERENCES. Example: "REFERENCES t (id) ON DELETE SET NULL ON UPDATE CASCADE"
    // parses t, the list (id), and then two referential actions.
    if (!recursion_guard_(b, l, "references_clause")) return false;
    if (!nextTokenIs(b, H2_REFERENCES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_REFERENCES);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && report_error_(b, references_clause_2(b, l + 1)) && r;
    r = p && references_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // H2GeneratedParser.column_list_as_ref_list?
  private static boolean references_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_2")) return false;
    H2GeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // referential_action*
  private static boolean references_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "references_clause_3")) return false;
    // The ON DELETE and ON UPDATE actions may come in either order, and repeats are accepted.
    int c = current_position_(b);
    while (true) {
      if (!referential_action(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "references_clause_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ON (DELETE | UPDATE) (CASCADE | RESTRICT | NO ACTION | SET (NULL | DEFAULT))
  static boolean referential_action(PsiBuilder b, int l) {
    // Pinned on ON, so ON followed by a bad action word is reported here and not handed back to
    // the caller.
    if (!recursion_guard_(b, l, "referential_action")) return false;
    if (!nextTokenIs(b, H2_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_ON);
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
    r = consumeToken(b, H2_DELETE);
    if (!r) r = consumeToken(b, H2_UPDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // CASCADE | RESTRICT | NO ACTION | SET (NULL | DEFAULT)
  private static boolean referential_action_2(PsiBuilder b, int l) {
    // Four alternatives in order: CASCADE, RESTRICT, NO ACTION, and SET followed by NULL or
    // DEFAULT.
    if (!recursion_guard_(b, l, "referential_action_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_CASCADE);
    if (!r) r = consumeToken(b, H2_RESTRICT);
    if (!r) r = referential_action_2_2(b, l + 1);
    if (!r) r = referential_action_2_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO ACTION
  private static boolean referential_action_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_2_2")) return false;
    if (!nextTokenIs(b, H2_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NO must be followed by ACTION.
    r = consumeTokens(b, 0, H2_NO, H2_ACTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // SET (NULL | DEFAULT)
  private static boolean referential_action_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_2_3")) return false;
    if (!nextTokenIs(b, H2_SET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_SET);
    // SET alone fails; NULL or DEFAULT must follow.
    r = r && referential_action_2_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NULL | DEFAULT
  private static boolean referential_action_2_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "referential_action_2_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_NULL);
    if (!r) r = consumeToken(b, H2_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SELECTIVITY number
  static boolean selectivity_clause(PsiBuilder b, int l) {
    // SELECTIVITY must be followed by a number, or the alternative fails and is rolled back.
    if (!recursion_guard_(b, l, "selectivity_clause")) return false;
    if (!nextTokenIs(b, H2_SELECTIVITY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_SELECTIVITY);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (START WITH | INCREMENT BY | MINVALUE | MAXVALUE | CACHE) number | NO (MINVALUE | MAXVALUE | CACHE) | CYCLE | NOCYCLE
  static boolean sequence_option(PsiBuilder b, int l) {
    // Example: "NO MINVALUE" fails the first alternative, which needs a keyword followed by a
    // number, and matches the second. CYCLE and NOCYCLE are single tokens.
    if (!recursion_guard_(b, l, "sequence_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = sequence_option_0(b, l + 1);
    if (!r) r = sequence_option_1(b, l + 1);
    if (!r) r = consumeToken(b, H2_CYCLE);
    if (!r) r = consumeToken(b, H2_NOCYCLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (START WITH | INCREMENT BY | MINVALUE | MAXVALUE | CACHE) number
  private static boolean sequence_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The keyword must be followed by a number, as in "CACHE 32"; a keyword without its number
    // fails the alternative.
    r = sequence_option_0_0(b, l + 1);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NO (MINVALUE | MAXVALUE | CACHE)
  private static boolean sequence_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_1")) return false;
    if (!nextTokenIs(b, H2_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_NO);
    // NO must be followed by one of MINVALUE, MAXVALUE or CACHE, with no number.
    r = r && sequence_option_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // START WITH | INCREMENT BY | MINVALUE | MAXVALUE | CACHE
  private static boolean sequence_option_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = sequence_option_0_0_0(b, l + 1);
    if (!r) r = sequence_option_0_0_1(b, l + 1);
    if (!r) r = consumeToken(b, H2_MINVALUE);
    if (!r) r = consumeToken(b, H2_MAXVALUE);
    if (!r) r = consumeToken(b, H2_CACHE);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINVALUE | MAXVALUE | CACHE
  private static boolean sequence_option_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_MINVALUE);
    if (!r) r = consumeToken(b, H2_MAXVALUE);
    if (!r) r = consumeToken(b, H2_CACHE);
    exit_section_(b, m, null, r);
    return r;
  }

  // START WITH
  private static boolean sequence_option_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_0_0_0")) return false;
    if (!nextTokenIs(b, H2_START)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // START and WITH must both be present.
    r = consumeTokens(b, 0, H2_START, H2_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  // INCREMENT BY
  private static boolean sequence_option_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "sequence_option_0_0_1")) return false;
    if (!nextTokenIs(b, H2_INCREMENT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // INCREMENT and BY must both be present before the number.
    r = consumeTokens(b, 0, H2_INCREMENT, H2_BY);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // primary_key_definition | unique_constraint_definition | foreign_key_definition | check_constraint_definition
  static boolean table_constraint(PsiBuilder b, int l) {
    // Each kind begins with an optional CONSTRAINT name and is rolled back if its keyword does not
    // follow, so the next kind re-reads the name.
    if (!recursion_guard_(b, l, "table_constraint")) return false;
    boolean r;
    Marker m = enter_section_(b);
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
    // Table constraints are tried before a column definition, because the column rule pins on any
    // identifier. exit_section_ receives the recovery parser even when both fail, so tokens after
    // a broken element are skipped as that parser directs.
    if (!recursion_guard_(b, l, "table_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    exit_section_(b, l, m, null, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // '(' table_element (',' table_element)* ')'
  static boolean table_element_list(PsiBuilder b, int l) {
    // Pinned on '(', and at least one element is required. Example: "(id INT, name VARCHAR(20),
    // PRIMARY KEY (id))" yields two column definitions and one primary key definition.
    if (!recursion_guard_(b, l, "table_element_list")) return false;
    if (!nextTokenIs(b, H2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, table_element(b, l + 1));
    r = p && report_error_(b, table_element_list_2(b, l + 1)) && r;
    // A missing ')' makes r false, but the pinned list still reports success.
    r = p && consumeToken(b, H2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' table_element)*
  private static boolean table_element_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_2")) return false;
    // Each pass consumes a comma and one element. The position guard ends the loop if recovery
    // consumed nothing.
    int c = current_position_(b);
    while (true) {
      if (!table_element_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "table_element_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' table_element
  private static boolean table_element_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_element_list_2_0")) return false;
    // No comma ends the element list, so the ')' check runs next.
    if (!nextTokenIs(b, H2_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_COMMA);
    r = r && table_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CACHED | MEMORY | TEMP | (GLOBAL | LOCAL)? TEMPORARY
  static boolean table_kind(PsiBuilder b, int l) {
    // Example: "GLOBAL TEMPORARY" matches the last alternative. "LOCAL" with no TEMPORARY after it
    // fails that alternative, and the table kind is then treated as absent.
    if (!recursion_guard_(b, l, "table_kind")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_CACHED);
    if (!r) r = consumeToken(b, H2_MEMORY);
    if (!r) r = consumeToken(b, H2_TEMP);
    if (!r) r = table_kind_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (GLOBAL | LOCAL)? TEMPORARY
  private static boolean table_kind_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_kind_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_kind_3_0(b, l + 1);
    // TEMPORARY is required after the optional GLOBAL or LOCAL.
    r = r && consumeToken(b, H2_TEMPORARY);
    exit_section_(b, m, null, r);
    return r;
  }

  // (GLOBAL | LOCAL)?
  private static boolean table_kind_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_kind_3_0")) return false;
    table_kind_3_0_0(b, l + 1);
    return true;
  }

  // GLOBAL | LOCAL
  private static boolean table_kind_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_kind_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_GLOBAL);
    if (!r) r = consumeToken(b, H2_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // NOT PERSISTENT | TRANSACTIONAL | ENGINE identifier
  static boolean table_option(PsiBuilder b, int l) {
    // Three forms, tried in order: NOT PERSISTENT, TRANSACTIONAL, and ENGINE followed by an
    // identifier.
    if (!recursion_guard_(b, l, "table_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_option_0(b, l + 1);
    if (!r) r = consumeToken(b, H2_TRANSACTIONAL);
    if (!r) r = table_option_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOT PERSISTENT
  private static boolean table_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_0")) return false;
    if (!nextTokenIs(b, H2_NOT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOT must be followed by PERSISTENT for this option to match.
    r = consumeTokens(b, 0, H2_NOT, H2_PERSISTENT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENGINE identifier
  private static boolean table_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_option_2")) return false;
    if (!nextTokenIs(b, H2_ENGINE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_ENGINE);
    // ENGINE must be followed by an identifier naming the engine.
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // type_name type_size? with_time_zone? ARRAY?
  public static boolean type_element(PsiBuilder b, int l) {
    // A type name followed by an optional size, an optional WITH or WITHOUT TIME ZONE, and an
    // optional ARRAY. Example: "TIMESTAMP(9) WITH TIME ZONE ARRAY". It is not pinned, so an
    // unknown token fails, and the frame label names this rule in error messages.
    if (!recursion_guard_(b, l, "type_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<data type>");
    r = type_name(b, l + 1);
    // The three optional parts always return true, so only the type name decides r.
    r = r && type_element_1(b, l + 1);
    r = r && type_element_2(b, l + 1);
    r = r && type_element_3(b, l + 1);
    exit_section_(b, l, m, H2_TYPE_ELEMENT, r, false, null);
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

  // ARRAY?
  private static boolean type_element_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_3")) return false;
    consumeToken(b, H2_ARRAY);
    return true;
  }

  /* ********************************************************** */
  // INT | INTEGER | BIGINT | SMALLINT | TINYINT | BOOLEAN | BIT | DECIMAL | NUMERIC | DOUBLE PRECISION? | REAL | FLOAT | VARCHAR_IGNORECASE | VARCHAR | VARCHAR2 | NVARCHAR | CHARACTER VARYING? | CHAR | CLOB | BLOB | BINARY VARYING? | VARBINARY | DATE | TIME | TIMESTAMP | UUID | JSON | GEOMETRY | OTHER | identifier
  static boolean type_name(PsiBuilder b, int l) {
    // Fixed type keywords are tried first. Any identifier is the last alternative, so a type name
    // that is not in this list is still accepted.
    if (!recursion_guard_(b, l, "type_name")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_INT);
    if (!r) r = consumeToken(b, H2_INTEGER);
    if (!r) r = consumeToken(b, H2_BIGINT);
    if (!r) r = consumeToken(b, H2_SMALLINT);
    if (!r) r = consumeToken(b, H2_TINYINT);
    if (!r) r = consumeToken(b, H2_BOOLEAN);
    if (!r) r = consumeToken(b, H2_BIT);
    if (!r) r = consumeToken(b, H2_DECIMAL);
    if (!r) r = consumeToken(b, H2_NUMERIC);
    // DOUBLE may be followed by PRECISION.
    if (!r) r = type_name_9(b, l + 1);
    if (!r) r = consumeToken(b, H2_REAL);
    if (!r) r = consumeToken(b, H2_FLOAT);
    if (!r) r = consumeToken(b, H2_VARCHAR_IGNORECASE);
    if (!r) r = consumeToken(b, H2_VARCHAR);
    if (!r) r = consumeToken(b, H2_VARCHAR2);
    if (!r) r = consumeToken(b, H2_NVARCHAR);
    // CHARACTER may be followed by VARYING; BINARY, further down, works the same way.
    if (!r) r = type_name_16(b, l + 1);
    if (!r) r = consumeToken(b, H2_CHAR);
    if (!r) r = consumeToken(b, H2_CLOB);
    if (!r) r = consumeToken(b, H2_BLOB);
    if (!r) r = type_name_20(b, l + 1);
    if (!r) r = consumeToken(b, H2_VARBINARY);
    if (!r) r = consumeToken(b, H2_DATE);
    if (!r) r = consumeToken(b, H2_TIME);
    if (!r) r = consumeToken(b, H2_TIMESTAMP);
    if (!r) r = consumeToken(b, H2_UUID);
    if (!r) r = consumeToken(b, H2_JSON);
    if (!r) r = consumeToken(b, H2_GEOMETRY);
    if (!r) r = consumeToken(b, H2_OTHER);
    if (!r) r = parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DOUBLE PRECISION?
  private static boolean type_name_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_9")) return false;
    if (!nextTokenIs(b, H2_DOUBLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_DOUBLE);
    r = r && type_name_9_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CHARACTER VARYING?
  private static boolean type_name_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_16")) return false;
    if (!nextTokenIs(b, H2_CHARACTER)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_CHARACTER);
    r = r && type_name_16_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BINARY VARYING?
  private static boolean type_name_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_20")) return false;
    if (!nextTokenIs(b, H2_BINARY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_BINARY);
    r = r && type_name_20_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRECISION?
  private static boolean type_name_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_9_1")) return false;
    consumeToken(b, H2_PRECISION);
    return true;
  }

  // VARYING?
  private static boolean type_name_16_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_16_1")) return false;
    consumeToken(b, H2_VARYING);
    return true;
  }

  // VARYING?
  private static boolean type_name_20_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_name_20_1")) return false;
    consumeToken(b, H2_VARYING);
    return true;
  }

  /* ********************************************************** */
  // '(' number (',' number)? ')'
  static boolean type_size(PsiBuilder b, int l) {
    // Pinned on '(', so a bad size such as "(x)" is reported inside the type and not handed back.
    // Example: "(10, 2)" after DECIMAL.
    if (!recursion_guard_(b, l, "type_size")) return false;
    if (!nextTokenIs(b, H2_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, H2_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, parseNumber(b, l + 1));
    // The second number is optional, so "(20)" also matches.
    r = p && report_error_(b, type_size_2(b, l + 1)) && r;
    r = p && consumeToken(b, H2_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' number)?
  private static boolean type_size_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_size_2")) return false;
    type_size_2_0(b, l + 1);
    return true;
  }

  // ',' number
  private static boolean type_size_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_size_2_0")) return false;
    if (!nextTokenIs(b, H2_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name? UNIQUE KEY? H2GeneratedParser.column_list_as_ref_list
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    // Table-level unique constraint: KEY is optional after UNIQUE, the column list is required,
    // and the rule is pinned on UNIQUE.
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = unique_constraint_definition_0(b, l + 1);
    r = r && consumeToken(b, H2_UNIQUE);
    p = r; // pin = 2
    r = r && report_error_(b, unique_constraint_definition_2(b, l + 1));
    r = p && H2GeneratedParser.column_list_as_ref_list(b, l + 1) && r;
    exit_section_(b, l, m, H2_UNIQUE_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // constraint_name?
  private static boolean unique_constraint_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_0")) return false;
    constraint_name(b, l + 1);
    return true;
  }

  // KEY?
  private static boolean unique_constraint_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_2")) return false;
    consumeToken(b, H2_KEY);
    return true;
  }

  /* ********************************************************** */
  // (WITH | WITHOUT) TIME ZONE
  static boolean with_time_zone(PsiBuilder b, int l) {
    // WITH or WITHOUT must be followed by both TIME and ZONE; otherwise the whole clause is rolled
    // back and the type ends before it.
    if (!recursion_guard_(b, l, "with_time_zone")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = with_time_zone_0(b, l + 1);
    r = r && consumeToken(b, H2_TIME);
    r = r && consumeToken(b, H2_ZONE);
    exit_section_(b, m, null, r);
    return r;
  }

  // WITH | WITHOUT
  private static boolean with_time_zone_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_time_zone_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, H2_WITH);
    if (!r) r = consumeToken(b, H2_WITHOUT);
    exit_section_(b, m, null, r);
    return r;
  }

  // Recovery parser passed to exit_section_ in table_element. It delegates to
  // H2GeneratedParser.comma_paren_semicolon_recover one level deeper.
  static final Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return H2GeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };
}
