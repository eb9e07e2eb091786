/*
 * Recursive-descent rules that turn ASE SQL tokens on a PsiBuilder into PSI nodes for
 * data-manipulation statements: SELECT with UNION and its clauses, INSERT, UPDATE, DELETE, MERGE,
 * TRANSFER TABLE and the two TRUNCATE forms. dml_statement tries each statement rule in turn. A
 * SELECT runs through select_statement, query_expression, query_primary, simple_query_expression
 * and select_clause. A FROM list runs through from_clause, comma_join_expression, from_table and
 * join_expression, which calls from_table again, so joins nest. Most rules open a marker with
 * enter_section_ and pass their result and pin flag to exit_section_, which closes the marker as a
 * node, drops it, keeps it with an error, or rolls the builder back; pinned rules report missing
 * parts instead of backtracking.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Holds only static rule methods and three static Parser fields, with no instance state, so all
 * parsing state lives in the PsiBuilder passed to each call.
 */
public class AseDmlParsing {
  // FOR BROWSE
  public static boolean browse_clause(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule once the level argument passes the library's depth limit;
    // every nested call here passes the level plus one, so deep nesting of queries or joins ends
    // in a failed rule rather than unbounded recursion.
    if (!recursion_guard_(b, l, "browse_clause")) return false;
    if (!nextTokenIs(b, ASE_FOR)) return false;
    boolean r, p;
    // enter_section_ with _NONE_ opens a plain marker; exit_section_ later gets both the result
    // flag and the pin flag and from them decides whether to close the marker as a node, keep it
    // with an error, or roll the builder back to this point.
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ASE_FOR, ASE_BROWSE);
    p = r; // pin = 2
    exit_section_(b, l, m, ASE_BROWSE_CLAUSE, r, p, null);
    // The pin is on BROWSE, so a FOR not followed by BROWSE fails here and is rolled back, leaving
    // it for for_xml_clause.
    return r || p;
  }

  // COLUMN DELIMITER string_expr
  static boolean column_delimiter_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_delimiter_clause")) return false;
    if (!nextTokenIs(b, ASE_COLUMN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The pin argument 1 means that once COLUMN has matched, a missing DELIMITER is reported as an
    // error rather than failing the call, so the flag stays true and the clause is pinned.
    r = consumeTokens(b, 1, ASE_COLUMN, ASE_DELIMITER);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    // The element type is null, so on success this clause makes no node of its own and its tokens
    // become children of the ASE_SELECT_INTO_CLAUSE node that encloses it.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // from_table (COMMA from_table)*
  /*
    comma_join_expression ::=
      from_table (COMMA from_table)*
  */
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<comma join expression>");
    // No pin here: if the first from_table fails, the whole expression fails, and from_clause,
    // which is pinned on FROM, reports the error and keeps its own node.
    r = from_table(b, l + 1);
    // The comma loop always succeeds, so only the first table decides the result. Example: in FROM
    // a, b, c the first call reads a and the loop reads , b and then , c, all under one
    // ASE_JOIN_EXPRESSION node.
    r = r && comma_join_expression_1(b, l + 1);
    exit_section_(b, l, m, ASE_JOIN_EXPRESSION, r, false, null);
    return r;
  }

  // (COMMA from_table)*
  private static boolean comma_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1")) return false;
    // The position is saved before each pass so empty_element_parsed_guard_ can end the loop when
    // an iteration succeeded without consuming anything, which would otherwise repeat forever.
    int c = current_position_(b);
    while (true) {
      if (!comma_join_expression_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "comma_join_expression_1", c)) break;
      c = current_position_(b);
    }
    // Returns true even after zero repetitions, which is what makes the tables after the first one
    // optional.
    return true;
  }

  // COMMA from_table
  private static boolean comma_join_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1_0")) return false;
    boolean r;
    // A plain unpinned section: a comma that is not followed by a table is rolled back and left
    // unconsumed, and the loop in the caller stops at that comma.
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && from_table(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMPUTE procedure_call_list (BY column_long_list)?
  /*
    compute_clause ::=
      COMPUTE procedure_call_list (BY column_long_list)?
  */
  public static boolean compute_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_clause")) return false;
    if (!nextTokenIs(b, ASE_COMPUTE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Once COMPUTE is matched the clause is pinned; report_error_ records a missing aggregate list
    // but lets parsing go on to the BY part.
    r = consumeToken(b, ASE_COMPUTE);
    p = r; // pin = 1
    r = r && report_error_(b, procedure_call_list(b, l + 1));
    // The form pin && part && result evaluates the BY part whenever the clause is pinned, even
    // after an earlier failure, and still carries that failure. Example: COMPUTE BY a reports the
    // missing aggregate list, yet BY a is still read into the ASE_COMPUTE_CLAUSE node.
    r = p && compute_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, ASE_COMPUTE_CLAUSE, r, p, null);
    return r || p;
  }

  // (BY column_long_list)?
  private static boolean compute_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_clause_2")) return false;
    // The BY part's result is ignored and true returned, so a COMPUTE clause without BY is
    // complete.
    compute_clause_2_0(b, l + 1);
    return true;
  }

  // BY column_long_list
  private static boolean compute_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "compute_clause_2_0")) return false;
    boolean r;
    // Unpinned: BY with no column list after it is rolled back, leaving BY unconsumed.
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_BY);
    r = r && AseGeneratedParser.column_long_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FROM? table_reference from_clause? dml_where_clause? plan_clause?
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<delete dml instruction>");
    // The optional FROM helper always returns true, so the pin flag is set right here; unless
    // recursion_guard_ fails, this rule never fails and later problems are reported inside the
    // ASE_DML_INSTRUCTION node.
    r = delete_dml_instruction_0(b, l + 1);
    p = r; // pin = 1
    // The target table is required but only reported when missing, so FROM, WHERE and PLAN are
    // still tried. Example: DELETE t WHERE id = 1 matches no leading FROM, reads t, finds no
    // second FROM, and dml_where_clause reads the condition.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // This second FROM goes through from_clause and lists further source tables, separate from the
    // optional FROM before the target.
    r = p && report_error_(b, delete_dml_instruction_2(b, l + 1)) && r;
    r = p && report_error_(b, delete_dml_instruction_3(b, l + 1)) && r;
    // The three trailing helpers always return true, so they never turn the result false by
    // themselves.
    r = p && delete_dml_instruction_4(b, l + 1) && r;
    exit_section_(b, l, m, ASE_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // (FROM)?
  private static boolean delete_dml_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_0")) return false;
    // The consumeToken result is ignored, which is what makes the leading FROM optional.
    consumeToken(b, ASE_FROM);
    return true;
  }

  // from_clause?
  private static boolean delete_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_2")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // dml_where_clause?
  private static boolean delete_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_3")) return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  // plan_clause?
  private static boolean delete_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_4")) return false;
    plan_clause(b, l + 1);
    return true;
  }

  // DELETE !STATISTICS top_clause? delete_dml_instruction
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    if (!nextTokenIs(b, ASE_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pin 2 counts DELETE and the !STATISTICS check, so the rule commits only after confirming the
    // next token is not STATISTICS. For DELETE STATISTICS the check fails, both flags stay false
    // and exit_section_ rolls back to before DELETE, so no delete statement is built.
    r = consumeToken(b, ASE_DELETE);
    r = r && delete_statement_1(b, l + 1);
    p = r; // pin = 2
    // TOP is optional; a TOP without its term is pinned inside top_clause and still returns true
    // here.
    r = r && report_error_(b, delete_statement_2(b, l + 1));
    // delete_dml_instruction reports success whenever it runs, so once DELETE and the check have
    // passed the statement node is kept even when the rest is broken.
    r = p && delete_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, ASE_DELETE_STATEMENT, r, p, null);
    return r || p;
  }

  // !STATISTICS
  private static boolean delete_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_1")) return false;
    boolean r;
    // A _NOT_ section is a negative lookahead: whatever consumeToken takes inside it is rolled
    // back on exit, so the builder position after this helper is unchanged.
    Marker m = enter_section_(b, l, _NOT_, null);
    // The result is the negation, true whenever the next token is anything other than STATISTICS,
    // including the end of input.
    r = !consumeToken(b, ASE_STATISTICS);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // top_clause?
  private static boolean delete_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_2")) return false;
    top_clause(b, l + 1);
    return true;
  }

  // select_statement | insert_statement | merge_statement | update_statement | delete_statement | transfer_table_statement | truncate_lob_statement | truncate_table_statement
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    boolean r;
    // Ordered choice over the statement kinds: the first alternative that succeeds wins and the
    // later ones are not tried.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<dml statement>");
    // Each alternative begins with a nextTokenIs check on its leading token, so trying them in
    // order costs little when the first token does not match.
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = merge_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = transfer_table_statement(b, l + 1);
    // Both TRUNCATE rules start with TRUNCATE. For TRUNCATE TABLE t the LOB rule consumes
    // TRUNCATE, fails on LOB, and since its pin index is past the two tokens nothing is pinned and
    // it rolls back; truncate_table_statement then matches from the same position.
    if (!r) r = truncate_lob_statement(b, l + 1);
    if (!r) r = truncate_table_statement(b, l + 1);
    exit_section_(b, l, m, ASE_DML_STATEMENT, r, false, null);
    return r;
  }

  // WHERE (CURRENT OF (GLOBAL? cursor_reference | variable_reference) | sql_expression)
  public static boolean dml_where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause")) return false;
    // Used by UPDATE and DELETE, where it also accepts the CURRENT OF form that where_clause
    // lacks. Pinned on WHERE, so WHERE with no valid condition still leaves an ASE_WHERE_CLAUSE
    // node with an error.
    if (!nextTokenIs(b, ASE_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ASE_WHERE);
    p = r; // pin = 1
    r = r && dml_where_clause_1(b, l + 1);
    exit_section_(b, l, m, ASE_WHERE_CLAUSE, r, p, null);
    return r || p;
  }

  // CURRENT OF (GLOBAL? cursor_reference | variable_reference) | sql_expression
  private static boolean dml_where_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CURRENT OF is tried before a general expression, so the cursor form wins when both words are
    // present; otherwise that attempt rolls back and parseSimpleExpression reads the condition
    // from WHERE's position.
    r = dml_where_clause_1_0(b, l + 1);
    if (!r) r = parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT OF (GLOBAL? cursor_reference | variable_reference)
  private static boolean dml_where_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // With pin 0 consumeTokens never commits, so CURRENT without OF fails and the plain section
    // rolls CURRENT back.
    r = consumeTokens(b, 0, ASE_CURRENT, ASE_OF);
    r = r && dml_where_clause_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // GLOBAL? cursor_reference | variable_reference
  private static boolean dml_where_clause_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A cursor reference with optional GLOBAL is tried first, and a variable reference only if
    // that fails.
    r = dml_where_clause_1_0_2_0(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // GLOBAL? cursor_reference
  private static boolean dml_where_clause_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = dml_where_clause_1_0_2_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // GLOBAL?
  private static boolean dml_where_clause_1_0_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0_2_0_0")) return false;
    // GLOBAL is optional: the consumeToken result is ignored and true is returned.
    consumeToken(b, ASE_GLOBAL);
    return true;
  }

  // FOR XML (SCHEMA | ALL)? (OPTION string_expr)? returns_clause?
  public static boolean for_xml_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_xml_clause")) return false;
    if (!nextTokenIs(b, ASE_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The pin argument 1 means FOR followed by something other than XML still counts as started:
    // the missing XML is reported and the ASE_FOR_XML_CLAUSE node is kept.
    r = consumeTokens(b, 1, ASE_FOR, ASE_XML);
    p = r; // pin = 1
    // SCHEMA or ALL, then OPTION with a string, then returns_clause from AsePlParsing are each
    // optional and tried in this order; the first two go through report_error_, while the last
    // combines into the final flag directly.
    r = r && report_error_(b, for_xml_clause_2(b, l + 1));
    r = p && report_error_(b, for_xml_clause_3(b, l + 1)) && r;
    r = p && for_xml_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, ASE_FOR_XML_CLAUSE, r, p, null);
    return r || p;
  }

  // (SCHEMA | ALL)?
  private static boolean for_xml_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_xml_clause_2")) return false;
    for_xml_clause_2_0(b, l + 1);
    return true;
  }

  // SCHEMA | ALL
  private static boolean for_xml_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_xml_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SCHEMA is tried before ALL, and at most one of the two is taken.
    r = consumeToken(b, ASE_SCHEMA);
    if (!r) r = consumeToken(b, ASE_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  // (OPTION string_expr)?
  private static boolean for_xml_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_xml_clause_3")) return false;
    for_xml_clause_3_0(b, l + 1);
    return true;
  }

  // OPTION string_expr
  private static boolean for_xml_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_xml_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned: OPTION without a string after it is rolled back and left unconsumed.
    r = consumeToken(b, ASE_OPTION);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // returns_clause?
  private static boolean for_xml_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "for_xml_clause_4")) return false;
    AsePlParsing.returns_clause(b, l + 1);
    return true;
  }

  // !(reserved keyword | clause keyword) statement_recover
  static boolean from_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Both steps must succeed for an alias to start: the keyword exclusion, which consumes
    // nothing, and AseGeneratedParser.statement_recover, whose result is also required.
    r = from_alias_condition_0(b, l + 1);
    r = r && AseGeneratedParser.statement_recover(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(reserved keyword | clause keyword)
  private static boolean from_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0")) return false;
    boolean r;
    // Succeeds only when none of the words in from_alias_condition_0_0 is next; any token matched
    // while testing is rolled back when the _NOT_ section exits.
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !from_alias_condition_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // reserved keyword | AT | COMPUTE | ELSE | END | FOR | GROUP | HAVING | HOLDLOCK | INNER | LEFT | NOHOLDLOCK
  //   | ON | ORDER | PLAN | READPAST | RETURN | RIGHT | SHARED | UNION | WHERE | WITH
  private static boolean from_alias_condition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // consumeTokenFast skips the expected-token bookkeeping, and the enclosing _NOT_ section
    // undoes the match anyway. The list holds words that begin clauses, joins or table hints, so
    // in FROM t LEFT JOIN u ON ... the word LEFT is not taken as an alias of t.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, ASE_AT);
    if (!r) r = consumeTokenFast(b, ASE_COMPUTE);
    if (!r) r = consumeTokenFast(b, ASE_ELSE);
    if (!r) r = consumeTokenFast(b, ASE_END);
    if (!r) r = consumeTokenFast(b, ASE_FOR);
    if (!r) r = consumeTokenFast(b, ASE_GROUP);
    if (!r) r = consumeTokenFast(b, ASE_HAVING);
    if (!r) r = consumeTokenFast(b, ASE_HOLDLOCK);
    if (!r) r = consumeTokenFast(b, ASE_INNER);
    if (!r) r = consumeTokenFast(b, ASE_LEFT);
    if (!r) r = consumeTokenFast(b, ASE_NOHOLDLOCK);
    if (!r) r = consumeTokenFast(b, ASE_ON);
    if (!r) r = consumeTokenFast(b, ASE_ORDER);
    if (!r) r = consumeTokenFast(b, ASE_PLAN);
    if (!r) r = consumeTokenFast(b, ASE_READPAST);
    if (!r) r = consumeTokenFast(b, ASE_RETURN);
    if (!r) r = consumeTokenFast(b, ASE_RIGHT);
    if (!r) r = consumeTokenFast(b, ASE_SHARED);
    if (!r) r = consumeTokenFast(b, ASE_UNION);
    if (!r) r = consumeTokenFast(b, ASE_WHERE);
    if (!r) r = consumeTokenFast(b, ASE_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  // (AS)? from_alias_condition identifier (!(LEFT_PAREN from_alias_option) column_alias_list)?
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition")) return false;
    boolean r;
    // A _LEFT_ section: on success the ASE_FROM_ALIAS_DEFINITION node is extended back over the
    // element parsed just before it, so the alias node encloses the table it names.
    Marker m = enter_section_(b, l, _LEFT_, "<from alias definition>");
    // AS is optional, but the keyword check still runs after it. Example: FROM emp e reads e as
    // the identifier; in FROM emp WHERE ... the check fails, the section rolls back, and WHERE is
    // left for the where clause.
    r = from_alias_definition_0(b, l + 1);
    r = r && from_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    // The column alias list is optional and attempted only when the lookahead in
    // from_alias_definition_3_0_0 allows it.
    r = r && from_alias_definition_3(b, l + 1);
    exit_section_(b, l, m, ASE_FROM_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // (AS)?
  private static boolean from_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_0")) return false;
    consumeToken(b, ASE_AS);
    return true;
  }

  // (!(LEFT_PAREN from_alias_option) column_alias_list)?
  private static boolean from_alias_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_3")) return false;
    from_alias_definition_3_0(b, l + 1);
    return true;
  }

  // !(LEFT_PAREN from_alias_option) column_alias_list
  private static boolean from_alias_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // column_alias_list from AseDdlParsing is attempted unless the next tokens are a left
    // parenthesis followed by a complete from_alias_option, such as ( HOLDLOCK; those tokens are
    // then not read as a column alias list.
    r = from_alias_definition_3_0_0(b, l + 1);
    r = r && AseDdlParsing.column_alias_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(LEFT_PAREN from_alias_option)
  private static boolean from_alias_definition_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_3_0_0")) return false;
    boolean r;
    // Another _NOT_ section: the parenthesis and option matched during the test are rolled back
    // whatever the outcome.
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !from_alias_definition_3_0_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // LEFT_PAREN from_alias_option
  private static boolean from_alias_definition_3_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_3_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_LEFT_PAREN);
    r = r && from_alias_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // from_alias_option ::= LEFT_PAREN from_index_option* RIGHT_PAREN | HOLDLOCK | NOHOLDLOCK | READPAST | SHARED
  /*
    from_alias_option ::=
      LEFT_PAREN from_index_option* RIGHT_PAREN | HOLDLOCK | NOHOLDLOCK | READPAST | SHARED
  */
  public static boolean from_alias_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_option")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<from alias option>");
    // The parenthesised index-option group is tried first, then the four single-word locking
    // hints; each match becomes one ASE_FROM_ALIAS_OPTION node. Example: (INDEX ix PREFETCH 16)
    // matches the first alternative with two index options inside.
    r = from_alias_option_0(b, l + 1);
    if (!r) r = consumeToken(b, ASE_HOLDLOCK);
    if (!r) r = consumeToken(b, ASE_NOHOLDLOCK);
    if (!r) r = consumeToken(b, ASE_READPAST);
    if (!r) r = consumeToken(b, ASE_SHARED);
    exit_section_(b, l, m, ASE_FROM_ALIAS_OPTION, r, false, null);
    return r;
  }

  // LEFT_PAREN from_index_option* RIGHT_PAREN
  private static boolean from_alias_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned: a missing right parenthesis rolls back the whole group, so the left parenthesis
    // stays unconsumed.
    r = consumeToken(b, ASE_LEFT_PAREN);
    r = r && from_alias_option_0_1(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // from_index_option*
  private static boolean from_alias_option_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_option_0_1")) return false;
    // Zero or more index options, so an empty pair of parentheses is accepted; the loop ends at
    // the first token that starts no option or when an option consumes nothing.
    int c = current_position_(b);
    while (true) {
      if (!from_index_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "from_alias_option_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // from_alias_option*
  static boolean from_alias_options(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_options")) return false;
    // Entered as a _LEFT_INNER_ section with no element type, and always closed with a true
    // result, so from_table_0_0_2 never sees this rule fail.
    Marker m = enter_section_(b, l, _LEFT_INNER_, null);
    int c = current_position_(b);
    while (true) {
      // Repeats from_alias_option, so t (INDEX ix) HOLDLOCK gives two options, until one fails or
      // consumes nothing.
      if (!from_alias_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "from_alias_options", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, l, m, null, true, false, null);
    return true;
  }

  // FROM comma_join_expression
  /*
    from_clause ::=
      FROM comma_join_expression
  */
  public static boolean from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause")) return false;
    if (!nextTokenIs(b, ASE_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on FROM: if the table list after it cannot be parsed, an ASE_FROM_CLAUSE node is
    // still kept with the error instead of backtracking into the enclosing statement.
    r = consumeToken(b, ASE_FROM);
    p = r; // pin = 1
    r = r && comma_join_expression(b, l + 1);
    exit_section_(b, l, m, ASE_FROM_CLAUSE, r, p, null);
    return r || p;
  }

  // INDEX index_reference | PARALLEL INTEGER? | PREFETCH INTEGER | LRU | MRU
  /*
    from_index_option ::=
      INDEX index_reference | PARALLEL INTEGER? | PREFETCH INTEGER | LRU | MRU
  */
  static boolean from_index_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_index_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Tried in the order INDEX, PARALLEL, PREFETCH, LRU, MRU; none is pinned, so a keyword missing
    // its required part is rolled back and the next alternative is tried.
    r = from_index_option_0(b, l + 1);
    if (!r) r = from_index_option_1(b, l + 1);
    if (!r) r = from_index_option_2(b, l + 1);
    if (!r) r = consumeToken(b, ASE_LRU);
    if (!r) r = consumeToken(b, ASE_MRU);
    exit_section_(b, m, null, r);
    return r;
  }

  // INDEX index_reference
  private static boolean from_index_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_index_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_INDEX);
    // Both INDEX and the index name read by parseReference with SQL_INDEX_REFERENCE must match.
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // PARALLEL INTEGER?
  private static boolean from_index_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_index_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_PARALLEL);
    r = r && from_index_option_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INTEGER?
  private static boolean from_index_option_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_index_option_1_1")) return false;
    // The degree after PARALLEL is optional: the parseNumber result is ignored, so PARALLEL alone
    // is a complete option.
    parseNumber(b, l + 1);
    return true;
  }

  // PREFETCH INTEGER
  private static boolean from_index_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_index_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_PREFETCH);
    // Unlike PARALLEL, PREFETCH needs its number; without one the option fails and PREFETCH is
    // left unconsumed.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (table_primary from_alias_definition? from_alias_options? | oj_join_expression) join_expression*
  static boolean from_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on its first part: once a table or an OJ form is read, the trailing join loop cannot
    // make the rule fail. No element type is given, so the parts become children of the caller's
    // node.
    r = from_table_0(b, l + 1);
    p = r; // pin = 1
    // Joins attach per table. In a JOIN b ON x JOIN c ON y, the from_table call for b stops at ON
    // because ON starts no join, the first join then takes ON x, and the loop in the outer call
    // reads JOIN c ON y.
    r = r && from_table_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // table_primary from_alias_definition? from_alias_options? | oj_join_expression
  private static boolean from_table_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ordered choice: a table primary with optional alias and hints first, then the braced OJ
    // form.
    r = from_table_0_0(b, l + 1);
    if (!r) r = oj_join_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_primary from_alias_definition? from_alias_options?
  private static boolean from_table_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table_0_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on table_primary, so after a table name the alias and options are still tried.
    // Example: in FROM t HOLDLOCK the alias check refuses HOLDLOCK because it is in the excluded
    // list, and from_alias_options reads it instead.
    r = table_primary(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, from_table_0_0_1(b, l + 1));
    r = p && from_table_0_0_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // from_alias_definition?
  private static boolean from_table_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table_0_0_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  // from_alias_options?
  private static boolean from_table_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table_0_0_2")) return false;
    from_alias_options(b, l + 1);
    return true;
  }

  // join_expression*
  private static boolean from_table_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table_1")) return false;
    // Zero or more joins follow this table; each join_expression is opened as a _LEFT_ section,
    // and the loop ends when no join keyword follows or nothing was consumed.
    int c = current_position_(b);
    while (true) {
      if (!join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "from_table_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // GROUP BY (ALL)? sql_expression (COMMA sql_expression)*
  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    if (!nextTokenIs(b, ASE_GROUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The pin argument 1 means GROUP without BY is reported rather than failed, and the flag below
    // then pins the clause.
    r = consumeTokens(b, 1, ASE_GROUP, ASE_BY);
    p = r; // pin = 1
    // ALL is optional; the first grouping expression is required but only reported when missing,
    // and further comma-separated expressions are read by group_by_clause_4.
    r = r && report_error_(b, group_by_clause_2(b, l + 1));
    r = p && report_error_(b, parseSimpleExpression(b, l + 1, 0)) && r;
    r = p && group_by_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, ASE_GROUP_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // (ALL)?
  private static boolean group_by_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_2")) return false;
    consumeToken(b, ASE_ALL);
    return true;
  }

  // (COMMA sql_expression)*
  private static boolean group_by_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!group_by_clause_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "group_by_clause_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA sql_expression
  private static boolean group_by_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned: a trailing comma with no expression after it is rolled back and ends the list.
    r = consumeToken(b, ASE_COMMA);
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, m, null, r);
    return r;
  }

  // HAVING sql_expression
  /*
    having_clause ::=
      HAVING sql_expression
  */
  public static boolean having_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "having_clause")) return false;
    if (!nextTokenIs(b, ASE_HAVING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on HAVING; the condition is a single parseSimpleExpression call, and when it fails
    // the ASE_HAVING_CLAUSE node is kept with an error.
    r = consumeToken(b, ASE_HAVING);
    p = r; // pin = 1
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, l, m, ASE_HAVING_CLAUSE, r, p, null);
    return r || p;
  }

  // order_by_clause? compute_clause* updatability_clause?
  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail")) return false;
    boolean r;
    // Parsed at the query_expression level after all UNION branches, not inside a branch. All
    // three parts are optional helpers that return true, so this rule succeeds unless a recursion
    // limit is hit.
    Marker m = enter_section_(b, l, _LEFT_INNER_, null);
    r = inner_table_op_tail_0(b, l + 1);
    r = r && inner_table_op_tail_1(b, l + 1);
    r = r && inner_table_op_tail_2(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // order_by_clause?
  private static boolean inner_table_op_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail_0")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  // compute_clause*
  private static boolean inner_table_op_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail_1")) return false;
    // Several COMPUTE clauses may follow one another; the loop stops at the first token that is
    // not COMPUTE.
    int c = current_position_(b);
    while (true) {
      if (!compute_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "inner_table_op_tail_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // updatability_clause?
  private static boolean inner_table_op_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail_2")) return false;
    AsePlParsing.updatability_clause(b, l + 1);
    return true;
  }

  // insert_into_clause (values_expression | query_expression plan_clause?)
  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<insert dml instruction>");
    // insert_into_clause always reports success because its INTO is optional and pinned, so this
    // rule is pinned as soon as it starts; after INSERT parsing never backtracks and missing parts
    // become errors in the ASE_DML_INSTRUCTION node.
    r = insert_into_clause(b, l + 1);
    p = r; // pin = 1
    r = r && insert_dml_instruction_1(b, l + 1);
    exit_section_(b, l, m, ASE_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // values_expression | query_expression plan_clause?
  private static boolean insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // VALUES is tried first, otherwise a query with an optional plan. Example: INSERT INTO t (a)
    // SELECT a FROM s takes the second branch because values_expression rejects any first token
    // but VALUES.
    r = values_expression(b, l + 1);
    if (!r) r = insert_dml_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // query_expression plan_clause?
  private static boolean insert_dml_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_expression(b, l + 1);
    r = r && insert_dml_instruction_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // plan_clause?
  private static boolean insert_dml_instruction_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_1_1_1")) return false;
    plan_clause(b, l + 1);
    return true;
  }

  // INTO? insert_into_target
  static boolean insert_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The INTO helper always returns true, which pins this rule at once; a missing table after
    // INTO is therefore an error inside the statement, not a reason to backtrack.
    r = insert_into_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && insert_into_target(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // INTO?
  private static boolean insert_into_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause_0")) return false;
    consumeToken(b, ASE_INTO);
    return true;
  }

  // &LEFT_PAREN !(LEFT_PAREN SELECT)
  static boolean insert_into_column_list_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_condition")) return false;
    // Positive half of the condition: the next token must be a left parenthesis. nextTokenIsFast
    // only checks, so no lookahead section is needed for it.
    if (!nextTokenIsFast(b, ASE_LEFT_PAREN)) return false;
    boolean r;
    // Negative half: ( SELECT is rejected. Example: INSERT t (a, b) VALUES (1, 2) passes and reads
    // (a, b) as columns; in INSERT t (SELECT a FROM s) the condition fails, the optional list is
    // skipped, and the parenthesis goes to query_expression.
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !insert_into_column_list_condition_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // LEFT_PAREN SELECT
  private static boolean insert_into_column_list_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The parenthesis is matched with the fast variant and SELECT with the normal one; both are
    // undone by the _NOT_ section around this helper.
    r = consumeTokenFast(b, ASE_LEFT_PAREN);
    r = r && consumeToken(b, ASE_SELECT);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference (insert_into_column_list_condition column_list_as_ref_list)?
  public static boolean insert_into_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<insert into target>");
    // The table is required, and the column list after it is optional and guarded by
    // insert_into_column_list_condition. The node is ASE_TABLE_COLUMN_LIST, the same type
    // into_table_column_list builds for SELECT INTO targets.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && insert_into_target_1(b, l + 1);
    exit_section_(b, l, m, ASE_TABLE_COLUMN_LIST, r, false, null);
    return r;
  }

  // (insert_into_column_list_condition column_list_as_ref_list)?
  private static boolean insert_into_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1")) return false;
    insert_into_target_1_0(b, l + 1);
    return true;
  }

  // insert_into_column_list_condition column_list_as_ref_list
  private static boolean insert_into_target_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // column_list_as_ref_list from AseGeneratedParser reads the columns only after the condition
    // has confirmed a left parenthesis that does not start SELECT.
    r = insert_into_column_list_condition(b, l + 1);
    r = r && AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INSERT insert_dml_instruction
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, ASE_INSERT)) return false;
    boolean r;
    // A plain unpinned section; since insert_dml_instruction reports success whenever it runs,
    // this rolls back only when a recursion limit is hit after INSERT.
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_INSERT);
    r = r && insert_dml_instruction(b, l + 1);
    exit_section_(b, m, ASE_INSERT_STATEMENT, r);
    return r;
  }

  // LEFT_PAREN column_reference column_limited_option* (COMMA column_reference column_limited_option*)* RIGHT_PAREN
  public static boolean into_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_column_list")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on the left parenthesis: the first column, its options, further columns and the right
    // parenthesis are each reported when missing while the rest is still tried, all inside an
    // ASE_REFERENCE_LIST node.
    r = consumeToken(b, ASE_LEFT_PAREN);
    p = r; // pin = 1
    // Columns are read with SQL_COLUMN_SHORT_REFERENCE, and each may be followed by any number of
    // column_limited_option entries from AseDdlParsing.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE));
    r = p && report_error_(b, into_column_list_2(b, l + 1)) && r;
    r = p && report_error_(b, into_column_list_3(b, l + 1)) && r;
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, ASE_REFERENCE_LIST, r, p, null);
    return r || p;
  }

  // column_limited_option*
  private static boolean into_column_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_column_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!AseDdlParsing.column_limited_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "into_column_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // (COMMA column_reference column_limited_option*)*
  private static boolean into_column_list_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_column_list_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!into_column_list_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "into_column_list_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA column_reference column_limited_option*
  private static boolean into_column_list_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_column_list_3_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on the comma: a comma followed by something that is not a column reports the missing
    // column there instead of rolling the comma back.
    r = consumeToken(b, ASE_COMMA);
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE));
    r = p && into_column_list_3_0_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // column_limited_option*
  private static boolean into_column_list_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_column_list_3_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!AseDdlParsing.column_limited_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "into_column_list_3_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // MAX_ROWS_PER_PAGE =  number_string
  //       | EXP_ROW_SIZE =  number_string
  //       | RESERVEPAGEGAP =  number_string
  //       | IDENTITY_GAP =  number_string
  //       | COMPRESSION =  (NONE | PAGE | ROW)
  //       | LOB_COMPRESSION =  (OFF | INTEGER)
  //       | dml_logging_option
  static boolean into_option(PsiBuilder b, int l) {
    // Seven alternatives tried in order: six are a keyword, = and a value, and the last delegates
    // to dml_logging_option in AseDdlParsing. This file reaches it through into_option_parser_,
    // which select_into_clause_5 gives to with_options_clause.
    if (!recursion_guard_(b, l, "into_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = into_option_0(b, l + 1);
    if (!r) r = into_option_1(b, l + 1);
    if (!r) r = into_option_2(b, l + 1);
    if (!r) r = into_option_3(b, l + 1);
    if (!r) r = into_option_4(b, l + 1);
    if (!r) r = into_option_5(b, l + 1);
    if (!r) r = AseDdlParsing.dml_logging_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAX_ROWS_PER_PAGE =  number_string
  private static boolean into_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Keyword, = and value must all match; the section is unpinned, so MAX_ROWS_PER_PAGE = with no
    // value is rolled back whole and the next alternative is tried.
    r = consumeToken(b, ASE_MAX_ROWS_PER_PAGE);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXP_ROW_SIZE =  number_string
  private static boolean into_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same shape as the MAX_ROWS_PER_PAGE option: keyword, = and number_string from
    // AseGeneratedParser, all required.
    r = consumeToken(b, ASE_EXP_ROW_SIZE);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESERVEPAGEGAP =  number_string
  private static boolean into_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_RESERVEPAGEGAP);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IDENTITY_GAP =  number_string
  private static boolean into_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_IDENTITY_GAP);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COMPRESSION =  (NONE | PAGE | ROW)
  private static boolean into_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMPRESSION);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && into_option_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NONE | PAGE | ROW
  private static boolean into_option_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_option_4_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NONE is tried first, then PAGE, then ROW; exactly one word is taken.
    r = consumeToken(b, ASE_NONE);
    if (!r) r = consumeToken(b, ASE_PAGE);
    if (!r) r = consumeToken(b, ASE_ROW);
    exit_section_(b, m, null, r);
    return r;
  }

  // LOB_COMPRESSION =  (OFF | INTEGER)
  private static boolean into_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_LOB_COMPRESSION);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && into_option_5_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OFF | INTEGER
  private static boolean into_option_5_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_option_5_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // OFF is tried before a number, so LOB_COMPRESSION = OFF and LOB_COMPRESSION followed by = and
    // a number both match.
    r = consumeToken(b, ASE_OFF);
    if (!r) r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference (into_column_list)?
  /*
    into_table_column_list ::=
      table_reference (into_column_list)?
  */
  public static boolean into_table_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_table_column_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<into table column list>");
    // Pinned on the table reference, so the ASE_TABLE_COLUMN_LIST node exists as soon as a table
    // name is read; the parenthesised column list after it is optional.
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && into_table_column_list_1(b, l + 1);
    exit_section_(b, l, m, ASE_TABLE_COLUMN_LIST, r, p, null);
    return r || p;
  }

  // (into_column_list)?
  private static boolean into_table_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "into_table_column_list_1")) return false;
    into_column_list(b, l + 1);
    return true;
  }

  // AT ISOLATION isolation_value
  /*
    isolation_clause ::=
      AT ISOLATION isolation_value
  */
  public static boolean isolation_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isolation_clause")) return false;
    if (!nextTokenIs(b, ASE_AT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The pin argument 1 means AT without ISOLATION is reported rather than failed; an unknown
    // level after AT ISOLATION leaves an ASE_ISOLATION_CLAUSE node with an error.
    r = consumeTokens(b, 1, ASE_AT, ASE_ISOLATION);
    p = r; // pin = 1
    r = r && isolation_value(b, l + 1);
    exit_section_(b, l, m, ASE_ISOLATION_CLAUSE, r, p, null);
    return r || p;
  }

  // ("0" | "1" | "2" | "3") | READ (UNCOMMITTED | COMMITTED) | REPEATABLE READ | SERIALIZABLE
  static boolean isolation_value(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isolation_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The four numeric levels are matched by token text, not by element type, before the word
    // forms; REPEATABLE READ uses parseTokens with pin 0, which needs both words.
    r = consumeToken(b, "0");
    if (!r) r = consumeToken(b, "1");
    if (!r) r = consumeToken(b, "2");
    if (!r) r = consumeToken(b, "3");
    if (!r) r = isolation_value_4(b, l + 1);
    if (!r) r = parseTokens(b, 0, ASE_REPEATABLE, ASE_READ);
    if (!r) r = consumeToken(b, ASE_SERIALIZABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // READ (UNCOMMITTED | COMMITTED)
  private static boolean isolation_value_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isolation_value_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned: READ without UNCOMMITTED or COMMITTED is rolled back, and the remaining
    // alternatives are tried from the same position.
    r = consumeToken(b, ASE_READ);
    r = r && isolation_value_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNCOMMITTED | COMMITTED
  private static boolean isolation_value_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "isolation_value_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_UNCOMMITTED);
    if (!r) r = consumeToken(b, ASE_COMMITTED);
    exit_section_(b, m, null, r);
    return r;
  }

  // ON sql_expression
  /*
    join_condition_clause ::=
      ON sql_expression
  */
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!nextTokenIs(b, ASE_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on ON; the condition is one parseSimpleExpression call, and when it fails the
    // ASE_JOIN_CONDITION_CLAUSE node is kept with an error.
    r = consumeToken(b, ASE_ON);
    p = r; // pin = 1
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, l, m, ASE_JOIN_CONDITION_CLAUSE, r, p, null);
    return r || p;
  }

  // join_op from_table join_condition_clause
  /*
    join_expression ::=
      join_op  from_table join_condition_clause
  */
  public static boolean join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression")) return false;
    boolean r, p;
    // A _LEFT_ section: on success the ASE_JOIN_EXPRESSION node is made to start before the
    // element parsed just before it, so the join encloses its left-hand side.
    Marker m = enter_section_(b, l, _LEFT_, "<join>");
    // Pinned on the join keyword: a missing right-hand table is reported and ON with its condition
    // is still required. Example: a JOIN b with no ON keeps the join node and reports the missing
    // ON clause.
    r = join_op(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, from_table(b, l + 1));
    r = p && join_condition_clause(b, l + 1) && r;
    exit_section_(b, l, m, ASE_JOIN_EXPRESSION, r, p, null);
    return r || p;
  }

  // INNER JOIN | (LEFT | RIGHT) OUTER JOIN | LEFT JOIN | RIGHT JOIN | JOIN
  static boolean join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order matters. For LEFT JOIN, join_op_1 consumes LEFT, finds no OUTER and rolls back; the
    // next alternative then reads LEFT JOIN. parseTokens with pin 0 needs both of its tokens.
    r = parseTokens(b, 0, ASE_INNER, ASE_JOIN);
    if (!r) r = join_op_1(b, l + 1);
    if (!r) r = parseTokens(b, 0, ASE_LEFT, ASE_JOIN);
    if (!r) r = parseTokens(b, 0, ASE_RIGHT, ASE_JOIN);
    if (!r) r = consumeToken(b, ASE_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LEFT | RIGHT) OUTER JOIN
  private static boolean join_op_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LEFT or RIGHT must be followed by both OUTER and JOIN; consumeTokens with pin 0 does not
    // commit after OUTER.
    r = join_op_1_0(b, l + 1);
    r = r && consumeTokens(b, 0, ASE_OUTER, ASE_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT | RIGHT
  private static boolean join_op_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_LEFT);
    if (!r) r = consumeToken(b, ASE_RIGHT);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS identifier
  /*
    merge_alias_definition ::=
      AS identifier
  */
  public static boolean merge_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_alias_definition")) return false;
    // A _LEFT_ section, so the alias node encloses the element parsed just before it. Unlike
    // from_alias_definition, AS is required here and no keyword exclusion is applied.
    if (!nextTokenIs(b, ASE_AS)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, null);
    r = consumeToken(b, ASE_AS);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, ASE_MERGE_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // INTO table_opt_column_list merge_alias_definition? USING (parenthesized_query_expression merge_query_alias_definition | table_reference merge_alias_definition?) ON sql_expression (merge_when_matched_clause | merge_when_not_matched_clause)*
  public static boolean merge_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction")) return false;
    if (!nextTokenIs(b, ASE_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on INTO: target, USING, source, ON and condition are required but only reported when
    // missing, so later parts are still tried after an earlier one fails.
    r = consumeToken(b, ASE_INTO);
    p = r; // pin = 1
    r = r && report_error_(b, AseGeneratedParser.table_opt_column_list(b, l + 1));
    r = p && report_error_(b, merge_dml_instruction_2(b, l + 1)) && r;
    // USING separates the target from the source, whose two forms are tried in
    // merge_dml_instruction_4.
    r = p && report_error_(b, consumeToken(b, ASE_USING)) && r;
    r = p && report_error_(b, merge_dml_instruction_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_ON)) && r;
    r = p && report_error_(b, parseSimpleExpression(b, l + 1, 0)) && r;
    // Any number of WHEN clauses, matched and not-matched in any mix, end the instruction; zero is
    // accepted.
    r = p && merge_dml_instruction_7(b, l + 1) && r;
    exit_section_(b, l, m, ASE_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // merge_alias_definition?
  private static boolean merge_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_2")) return false;
    merge_alias_definition(b, l + 1);
    return true;
  }

  // parenthesized_query_expression merge_query_alias_definition | table_reference merge_alias_definition?
  private static boolean merge_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A parenthesised query needs an AS alias, because merge_query_alias_definition requires AS,
    // while a plain table's alias is optional. Example: USING (SELECT id FROM s) AS src ON ...
    // takes the first branch, USING s ON ... the second.
    r = merge_dml_instruction_4_0(b, l + 1);
    if (!r) r = merge_dml_instruction_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // parenthesized_query_expression merge_query_alias_definition
  private static boolean merge_dml_instruction_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parenthesized_query_expression(b, l + 1);
    r = r && merge_query_alias_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference merge_alias_definition?
  private static boolean merge_dml_instruction_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_4_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && merge_dml_instruction_4_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // merge_alias_definition?
  private static boolean merge_dml_instruction_4_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_4_1_1")) return false;
    merge_alias_definition(b, l + 1);
    return true;
  }

  // (merge_when_matched_clause | merge_when_not_matched_clause)*
  private static boolean merge_dml_instruction_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_7")) return false;
    int c = current_position_(b);
    while (true) {
      if (!merge_dml_instruction_7_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "merge_dml_instruction_7", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // merge_when_matched_clause | merge_when_not_matched_clause
  private static boolean merge_dml_instruction_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The matched form is tried first. For WHEN NOT MATCHED its WHEN MATCHED pair fails at NOT,
    // and since that clause is pinned only after the full pair it rolls back;
    // merge_when_not_matched_clause then reads the clause.
    r = merge_when_matched_clause(b, l + 1);
    if (!r) r = merge_when_not_matched_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS identifier column_alias_list?
  /*
    merge_query_alias_definition ::=
      AS identifier  column_alias_list?
  */
  public static boolean merge_query_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_query_alias_definition")) return false;
    if (!nextTokenIs(b, ASE_AS)) return false;
    boolean r;
    // A _LEFT_ section requiring AS and an identifier, with an optional column_alias_list; the
    // node encloses the element parsed before it.
    Marker m = enter_section_(b, l, _LEFT_, null);
    r = consumeToken(b, ASE_AS);
    r = r && parseIdentifier(b, l + 1);
    r = r && merge_query_alias_definition_2(b, l + 1);
    exit_section_(b, l, m, ASE_MERGE_QUERY_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // column_alias_list?
  private static boolean merge_query_alias_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_query_alias_definition_2")) return false;
    AseDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  // MERGE merge_dml_instruction
  public static boolean merge_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_statement")) return false;
    if (!nextTokenIs(b, ASE_MERGE)) return false;
    boolean r;
    // Unpinned: after MERGE, merge_dml_instruction needs INTO, and without it the whole statement,
    // MERGE included, is rolled back.
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_MERGE);
    r = r && merge_dml_instruction(b, l + 1);
    exit_section_(b, m, ASE_MERGE_STATEMENT, r);
    return r;
  }

  // WHEN MATCHED (AND sql_expression)? THEN (UPDATE SET set_assignment | DELETE)
  /*
    merge_when_matched_clause ::=
      WHEN MATCHED (AND SQL_EXPRESSION)? THEN (DELETE | (UPDATE SET set_assignment))
  */
  static boolean merge_when_matched_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_matched_clause")) return false;
    if (!nextTokenIs(b, ASE_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned only after both WHEN and MATCHED, so a WHEN NOT clause can fall through to the
    // not-matched rule; once pinned, a missing THEN or action is reported.
    r = merge_when_matched_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, merge_when_matched_clause_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ASE_THEN)) && r;
    r = p && merge_when_matched_clause_3(b, l + 1) && r;
    // The element type is null, so the clause gets no node of its own and its tokens become
    // children of the enclosing ASE_DML_INSTRUCTION node.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // WHEN MATCHED
  private static boolean merge_when_matched_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_matched_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_WHEN, ASE_MATCHED);
    exit_section_(b, m, null, r);
    return r;
  }

  // (AND sql_expression)?
  private static boolean merge_when_matched_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_matched_clause_1")) return false;
    merge_when_matched_clause_1_0(b, l + 1);
    return true;
  }

  // AND sql_expression
  private static boolean merge_when_matched_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_matched_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // AND adds an extra search condition; a bare AND with no expression is rolled back, and THEN
    // is then reported as missing at that position.
    r = consumeToken(b, ASE_AND);
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, m, null, r);
    return r;
  }

  // (UPDATE SET set_assignment) | DELETE
  private static boolean merge_when_matched_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_matched_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UPDATE SET with a single set_assignment call is tried before DELETE.
    r = merge_when_matched_clause_3_0(b, l + 1);
    if (!r) r = consumeToken(b, ASE_DELETE);
    exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE SET set_assignment
  private static boolean merge_when_matched_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_matched_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_UPDATE, ASE_SET);
    r = r && set_assignment(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WHEN NOT MATCHED (AND sql_expression)? THEN INSERT column_list_as_ref_list? values_expression
  /*
    merge_when_not_matched_clause ::=
      WHEN NOT MATCHED (AND SQL_EXPRESSION)? THEN INSERT column_list_as_ref_list? values_expression
  */
  static boolean merge_when_not_matched_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_not_matched_clause")) return false;
    if (!nextTokenIs(b, ASE_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on the WHEN NOT pair; a missing MATCHED is reported and parsing still goes on to the
    // optional AND condition and THEN INSERT.
    r = merge_when_not_matched_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ASE_MATCHED));
    r = p && report_error_(b, merge_when_not_matched_clause_2(b, l + 1)) && r;
    // A negative pin value never pins inside consumeTokens, so THEN and INSERT both have to be
    // present for this step to count.
    r = p && report_error_(b, consumeTokens(b, -1, ASE_THEN, ASE_INSERT)) && r;
    // An optional column list comes before the required VALUES expression. Example: WHEN NOT
    // MATCHED THEN INSERT (id, name) VALUES (s.id, s.name).
    r = p && report_error_(b, merge_when_not_matched_clause_5(b, l + 1)) && r;
    r = p && values_expression(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // WHEN NOT
  private static boolean merge_when_not_matched_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_not_matched_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_WHEN, ASE_NOT);
    exit_section_(b, m, null, r);
    return r;
  }

  // (AND sql_expression)?
  private static boolean merge_when_not_matched_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_not_matched_clause_2")) return false;
    merge_when_not_matched_clause_2_0(b, l + 1);
    return true;
  }

  // AND sql_expression
  private static boolean merge_when_not_matched_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_not_matched_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_AND);
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_list_as_ref_list?
  private static boolean merge_when_not_matched_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_when_not_matched_clause_5")) return false;
    AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // "{" OJ from_table "}"
  public static boolean oj_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "oj_join_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<oj join expression>");
    // The braces are matched by token text. The pin is set only after the opening brace, OJ and a
    // from_table all match, so a brace that does not open this form rolls back completely; once
    // the table is read, a missing closing brace is reported.
    r = consumeToken(b, "{");
    r = r && consumeToken(b, ASE_OJ);
    r = r && from_table(b, l + 1);
    p = r; // pin = 3
    r = r && consumeToken(b, "}");
    // The result is an ASE_JOIN_EXPRESSION node, the same type that comma_join_expression and
    // join_expression build.
    exit_section_(b, l, m, ASE_JOIN_EXPRESSION, r, p, null);
    return r || p;
  }

  // ORDER BY order_expression (COMMA order_expression)*
  /*
    order_by_clause ::=
      ORDER BY order_expression (COMMA order_expression)*
  */
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, ASE_ORDER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The pin argument 1 means ORDER without BY is reported and the clause kept; the first
    // order_expression is required but only reported, and further ones follow commas.
    r = consumeTokens(b, 1, ASE_ORDER, ASE_BY);
    p = r; // pin = 1
    r = r && report_error_(b, order_expression(b, l + 1));
    r = p && order_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, ASE_ORDER_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // (COMMA order_expression)*
  private static boolean order_by_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!order_by_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "order_by_clause_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA order_expression
  private static boolean order_by_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned: a trailing comma without an expression is rolled back and ends the list.
    r = consumeToken(b, ASE_COMMA);
    r = r && order_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // sql_expression (ASC | DESC)?
  /*
    order_expression ::=
      sql_expression (ASC|DESC)?
  */
  static boolean order_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No node of its own: the expression and an optional ASC or DESC become children of
    // ASE_ORDER_BY_CLAUSE. Example: ORDER BY a DESC, b reads a with DESC and then b with no
    // direction.
    r = parseSimpleExpression(b, l + 1, 0);
    r = r && order_expression_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)?
  private static boolean order_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_1")) return false;
    order_expression_1_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean order_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_expression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ASC);
    if (!r) r = consumeToken(b, ASE_DESC);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN parenthesized_query_item RIGHT_PAREN
  /*
    parenthesized_query_expression ::=
      LEFT_PAREN parenthesized_query_item RIGHT_PAREN
  */
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on the left parenthesis: a failed inner query and a missing right parenthesis are
    // each reported while the ASE_PARENTHESIZED_QUERY_EXPRESSION node is kept. The inner query may
    // itself start with a parenthesis, so nesting can be arbitrarily deep.
    r = consumeToken(b, ASE_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, parenthesized_query_item(b, l + 1));
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, ASE_PARENTHESIZED_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  // query_expression, recovering with paren_semicolon_recover
  static boolean parenthesized_query_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_item")) return false;
    boolean r;
    // exit_section_ receives paren_semicolon_recover_parser_ as its recovery parser; the library
    // then skips following tokens, marked as an error, while that rule keeps matching, before the
    // caller looks for the right parenthesis.
    Marker m = enter_section_(b, l, _NONE_, null);
    r = query_expression(b, l + 1);
    exit_section_(b, l, m, null, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  // LEFT_PAREN parenthesized_table_item RIGHT_PAREN
  /*
    parenthesized_table_expression ::=
      LEFT_PAREN parenthesized_table_item RIGHT_PAREN
  */
  public static boolean parenthesized_table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_table_expression")) return false;
    if (!nextTokenIs(b, ASE_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ASE_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, parenthesized_table_item(b, l + 1));
    r = p && consumeToken(b, ASE_RIGHT_PAREN) && r;
    exit_section_(b, l, m, ASE_PARENTHESIZED_TABLE_EXPRESSION, r, p, null);
    return r || p;
  }

  // query_expression | from_table
  static boolean parenthesized_table_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_table_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    // A query is tried before a from_table, so (SELECT ...) is read as a query and (a JOIN b ON x)
    // as a parenthesised join; the same recovery parser as parenthesized_query_item is passed on
    // exit.
    r = query_expression(b, l + 1);
    if (!r) r = from_table(b, l + 1);
    exit_section_(b, l, m, null, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  // PLAN string_expr
  /*
    plan_clause ::=
      PLAN string_expr
  */
  public static boolean plan_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plan_clause")) return false;
    if (!nextTokenIs(b, ASE_PLAN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on PLAN; the plan text is one parseString call. Used as the optional last part of
    // SELECT, INSERT with a query, UPDATE and DELETE.
    r = consumeToken(b, ASE_PLAN);
    p = r; // pin = 1
    r = r && parseString(b, l + 1);
    exit_section_(b, l, m, ASE_PLAN_CLAUSE, r, p, null);
    return r || p;
  }

  // row_agg_procedure_call (COMMA row_agg_procedure_call)*
  static boolean procedure_call_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_call_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on the first aggregate call, with further calls after commas. Example: COMPUTE
    // SUM(a), AVG(b) gives two calls.
    r = row_agg_procedure_call(b, l + 1);
    p = r; // pin = 1
    r = r && procedure_call_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA row_agg_procedure_call)*
  private static boolean procedure_call_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_call_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!procedure_call_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "procedure_call_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA row_agg_procedure_call
  private static boolean procedure_call_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "procedure_call_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on the comma: a comma followed by anything but an aggregate call is reported at that
    // point rather than rolled back.
    r = consumeToken(b, ASE_COMMA);
    p = r; // pin = 1
    r = r && row_agg_procedure_call(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // query_factor union_expression* inner_table_op_tail
  public static boolean query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    // nextTokenIs checks for a left parenthesis or SELECT before any marker is opened and passes
    // the name to the library for expected-token reporting.
    if (!nextTokenIs(b, "<query expression>", ASE_LEFT_PAREN, ASE_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<query expression>");
    // A first query, any number of UNION branches, then the ORDER BY, COMPUTE and updatability
    // tail. Example: SELECT a FROM t UNION ALL SELECT a FROM u ORDER BY a reads two factors and
    // one ORDER BY for the whole.
    r = query_factor(b, l + 1);
    r = r && query_expression_1(b, l + 1);
    r = r && inner_table_op_tail(b, l + 1);
    exit_section_(b, l, m, ASE_QUERY_EXPRESSION, r, false, null);
    return r;
  }

  // union_expression*
  private static boolean query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_1")) return false;
    // Each union_expression is a _LEFT_ section, so every new UNION node wraps the node parsed
    // before it.
    int c = current_position_(b);
    while (true) {
      if (!union_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_expression_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // query_primary
  static boolean query_factor(PsiBuilder b, int l) {
    // Passes straight to query_primary with the level raised by one; it has no recursion_guard_ or
    // marker of its own, and query_primary does the guard.
    return query_primary(b, l + 1);
  }

  // simple_query_expression | parenthesized_query_expression
  static boolean query_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_primary")) return false;
    if (!nextTokenIs(b, "", ASE_LEFT_PAREN, ASE_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A SELECT-led query is tried before a parenthesised one.
    r = simple_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // row_aggregate database_function
  static boolean row_agg_procedure_call(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_agg_procedure_call")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // row_aggregate only looks ahead, so parseDatabaseFunction starts at the aggregate keyword
    // itself and reads the whole call.
    r = row_aggregate(b, l + 1);
    r = r && parseDatabaseFunction(b, l + 1, true);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(SUM | AVG | MIN | MAX | COUNT)
  static boolean row_aggregate(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_aggregate")) return false;
    boolean r;
    // An _AND_ section: a positive lookahead that succeeds if one of the five aggregate keywords
    // is next and then rolls the builder back, consuming nothing.
    Marker m = enter_section_(b, l, _AND_, null);
    r = row_aggregate_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // SUM | AVG | MIN | MAX | COUNT
  private static boolean row_aggregate_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_aggregate_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_SUM);
    if (!r) r = consumeToken(b, ASE_AVG);
    if (!r) r = consumeToken(b, ASE_MIN);
    if (!r) r = consumeToken(b, ASE_MAX);
    if (!r) r = consumeToken(b, ASE_COUNT);
    exit_section_(b, m, null, r);
    return r;
  }

  // expression_list | sql_expression
  static boolean row_constructor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Two parseSimpleExpression calls with different third arguments: the second runs only if the
    // first fails, from the same position.
    r = parseSimpleExpression(b, l + 1, 3);
    if (!r) r = parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(reserved_keyword|label_definition|GO|FROM) from_alias_condition
  static boolean select_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Adds label_definition, GO and FROM to the exclusions of from_alias_condition, whose list
    // lacks FROM; in SELECT a FROM t the word FROM after a must not become the alias of a.
    r = select_alias_condition_0(b, l + 1);
    r = r && from_alias_condition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(reserved_keyword|label_definition|GO|FROM)
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !select_alias_condition_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // reserved_keyword|label_definition|GO|FROM
  private static boolean select_alias_condition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // label_definition comes from AsePlParsing; GO and FROM are checked with consumeTokenFast, and
    // any match is undone by the enclosing _NOT_ section.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = AsePlParsing.label_definition(b, l + 1);
    if (!r) r = consumeTokenFast(b, ASE_GO);
    if (!r) r = consumeTokenFast(b, ASE_FROM);
    exit_section_(b, m, null, r);
    return r;
  }

  // (AS)? select_alias_condition identifier
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    boolean r;
    // A _LEFT_ section, so the ASE_SELECT_ALIAS_DEFINITION node encloses the element parsed before
    // it. AS is optional and does not skip the keyword checks. Example: SELECT price * 2 AS
    // doubled reads doubled as the identifier, while in SELECT a FROM t no alias is taken.
    Marker m = enter_section_(b, l, _LEFT_, "<select alias definition>");
    r = select_alias_definition_0(b, l + 1);
    r = r && select_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, ASE_SELECT_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // (AS)?
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    consumeToken(b, ASE_AS);
    return true;
  }

  // SELECT select_option? top_select_option? select_target_list {pin=1}
  /*
    select_clause ::=
      SELECT select_option? top_select_option? select_target_list
  */
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, ASE_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on SELECT; ALL or DISTINCT and the TOP option are optional and go through
    // report_error_, and the target list is required. Example: SELECT DISTINCT TOP 10 a, b takes
    // DISTINCT, then TOP 10, then the two targets.
    r = consumeToken(b, ASE_SELECT);
    p = r; // pin = 1
    r = r && report_error_(b, select_clause_1(b, l + 1));
    r = p && report_error_(b, select_clause_2(b, l + 1)) && r;
    r = p && select_target_list(b, l + 1) && r;
    exit_section_(b, l, m, ASE_SELECT_CLAUSE, r, p, null);
    return r || p;
  }

  // select_option?
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    select_option(b, l + 1);
    return true;
  }

  // top_select_option?
  private static boolean select_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_2")) return false;
    top_select_option(b, l + 1);
    return true;
  }

  // INTO (string_expr | external_file_clause | EXISTING TABLE table_reference | into_table_column_list)
  //       on_segment_clause? partitioning_clause? (LOCK (DATAROWS | DATAPAGES | ALLPAGES))? with_options_clause?
  public static boolean select_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause")) return false;
    if (!nextTokenIs(b, ASE_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on INTO: the target is required, then segment, partitioning, lock scheme and the
    // options clause are optional in that order. Example: SELECT a INTO newtab LOCK DATAROWS FROM
    // t reads the target and then LOCK DATAROWS through select_into_clause_4_0.
    r = consumeToken(b, ASE_INTO);
    p = r; // pin = 1
    r = r && report_error_(b, select_into_clause_1(b, l + 1));
    r = p && report_error_(b, select_into_clause_2(b, l + 1)) && r;
    r = p && report_error_(b, select_into_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, select_into_clause_4(b, l + 1)) && r;
    r = p && select_into_clause_5(b, l + 1) && r;
    exit_section_(b, l, m, ASE_SELECT_INTO_CLAUSE, r, p, null);
    return r || p;
  }

  // string_expr | external_file_clause | EXISTING TABLE table_reference | into_table_column_list
  private static boolean select_into_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The target forms are tried in order: a string, EXTERNAL TABLE, DIRECTORY or FILE with AT and
    // a string, EXISTING TABLE with a table name, and a table with an optional column list.
    r = parseString(b, l + 1);
    if (!r) r = select_into_clause_1_1(b, l + 1);
    if (!r) r = select_into_clause_1_2(b, l + 1);
    if (!r) r = into_table_column_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // EXTERNAL (TABLE | DIRECTORY | FILE) AT string_expr column_delimiter_clause?
  private static boolean select_into_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned, so every part of the EXTERNAL form must match or the whole form is rolled back;
    // only the trailing COLUMN DELIMITER clause is optional.
    r = consumeToken(b, ASE_EXTERNAL);
    r = r && select_into_clause_1_1_1(b, l + 1);
    r = r && consumeToken(b, ASE_AT);
    r = r && parseString(b, l + 1);
    r = r && select_into_clause_1_1_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (TABLE | DIRECTORY | FILE)
  private static boolean select_into_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TABLE);
    if (!r) r = consumeToken(b, ASE_DIRECTORY);
    if (!r) r = consumeToken(b, ASE_FILE);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_delimiter_clause?
  private static boolean select_into_clause_1_1_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_1_1_4")) return false;
    column_delimiter_clause(b, l + 1);
    return true;
  }

  // EXISTING TABLE table_reference
  private static boolean select_into_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 never commits, so EXISTING and TABLE must both be present before the table name is
    // read.
    r = consumeTokens(b, 0, ASE_EXISTING, ASE_TABLE);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // on_segment_clause?
  private static boolean select_into_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_2")) return false;
    AseDdlParsing.on_segment_clause(b, l + 1);
    return true;
  }

  // partitioning_clause?
  private static boolean select_into_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_3")) return false;
    AseDdlParsing.partitioning_clause(b, l + 1);
    return true;
  }

  // (LOCK ( DATAROWS | DATAPAGES | ALLPAGES))?
  private static boolean select_into_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_4")) return false;
    select_into_clause_4_0(b, l + 1);
    return true;
  }

  // LOCK ( DATAROWS | DATAPAGES | ALLPAGES)
  private static boolean select_into_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LOCK must be followed by one of the three lock schemes; otherwise LOCK is rolled back and
    // left unconsumed.
    r = consumeToken(b, ASE_LOCK);
    r = r && select_into_clause_4_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATAROWS | DATAPAGES | ALLPAGES
  private static boolean select_into_clause_4_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_4_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DATAROWS);
    if (!r) r = consumeToken(b, ASE_DATAPAGES);
    if (!r) r = consumeToken(b, ASE_ALLPAGES);
    exit_section_(b, m, null, r);
    return r;
  }

  // with_options_clause?
  private static boolean select_into_clause_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_5")) return false;
    // with_options_clause from AseGeneratedParser receives into_option_parser_ as its item parser,
    // so the options it accepts here are those into_option parses.
    AseGeneratedParser.with_options_clause(b, l + 1, into_option_parser_);
    return true;
  }

  // ALL | DISTINCT
  /*
    public select_option ::= ALL | DISTINCT
  */
  public static boolean select_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_option")) return false;
    // Checks for ALL or DISTINCT before any marker is opened, then wraps the one word taken in an
    // ASE_SELECT_OPTION node.
    if (!nextTokenIs(b, "", ASE_ALL, ASE_DISTINCT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ALL);
    if (!r) r = consumeToken(b, ASE_DISTINCT);
    exit_section_(b, m, ASE_SELECT_OPTION, r);
    return r;
  }

  // query_expression isolation_clause? browse_clause? plan_clause? for_xml_clause? {pin=2}
  /*
    select_statement ::=
      query_expression isolation_clause? browse_clause? plan_clause? for_xml_clause?
  */
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement")) return false;
    if (!nextTokenIs(b, "<select statement>", ASE_LEFT_PAREN, ASE_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<select statement>");
    // Pin 2 counts the query and the optional isolation clause; since the isolation helper always
    // returns true, the statement is pinned as soon as query_expression succeeds, and BROWSE, PLAN
    // and FOR XML are then tried in order without any of them undoing the statement.
    r = query_expression(b, l + 1);
    r = r && select_statement_1(b, l + 1);
    p = r; // pin = 2
    r = r && report_error_(b, select_statement_2(b, l + 1));
    r = p && report_error_(b, select_statement_3(b, l + 1)) && r;
    r = p && select_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, ASE_SELECT_STATEMENT, r, p, null);
    return r || p;
  }

  // isolation_clause?
  private static boolean select_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_1")) return false;
    isolation_clause(b, l + 1);
    return true;
  }

  // browse_clause?
  private static boolean select_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_2")) return false;
    browse_clause(b, l + 1);
    return true;
  }

  // plan_clause?
  private static boolean select_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_3")) return false;
    plan_clause(b, l + 1);
    return true;
  }

  // for_xml_clause?
  private static boolean select_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_4")) return false;
    for_xml_clause(b, l + 1);
    return true;
  }

  // sql_expression select_alias_definition?
  /*
    select_target ::=
      sql_expression select_alias_definition?
  */
  static boolean select_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // One target is an expression plus an optional alias; no node of its own, so both become
    // children of the ASE_SELECT_CLAUSE node.
    r = parseSimpleExpression(b, l + 1, 0);
    r = r && select_target_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_definition?
  private static boolean select_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  // select_target (COMMA select_target)*
  static boolean select_target_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = select_target(b, l + 1);
    p = r; // pin = 1
    r = r && select_target_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA select_target)*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!select_target_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA select_target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on the comma: a comma not followed by a valid target is reported there instead of
    // being rolled back.
    r = consumeToken(b, ASE_COMMA);
    p = r; // pin = 1
    r = r && select_target(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // expression = sql_expression
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<set assignment>");
    // Left side, = and right side are all required and unpinned, so a failure rolls back the whole
    // assignment; the two sides are parsed with different third arguments to
    // parseSimpleExpression.
    r = parseSimpleExpression(b, l + 1, 1);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, l, m, ASE_SET_ASSIGNMENT, r, false, null);
    return r;
  }

  // SET set_assignment_list
  /*
    set_clause ::=
      SET set_assignment_list
  */
  public static boolean set_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause")) return false;
    if (!nextTokenIs(b, ASE_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on SET; the assignments are read by set_assignment_list in AseOtherParsing. In
    // update_dml_instruction this clause is required but only reported when missing.
    r = consumeToken(b, ASE_SET);
    p = r; // pin = 1
    r = r && AseOtherParsing.set_assignment_list(b, l + 1);
    exit_section_(b, l, m, ASE_SET_CLAUSE, r, p, null);
    return r || p;
  }

  // select_clause select_into_clause? table_expression?
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    if (!nextTokenIs(b, ASE_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SELECT clause, then the optional INTO, then the optional table expression. Because
    // select_clause is pinned on SELECT and the other two always return true, this rule succeeds
    // once SELECT is seen, barring recursion limits.
    r = select_clause(b, l + 1);
    r = r && simple_query_expression_1(b, l + 1);
    r = r && simple_query_expression_2(b, l + 1);
    exit_section_(b, m, ASE_SIMPLE_QUERY_EXPRESSION, r);
    return r;
  }

  // select_into_clause?
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    select_into_clause(b, l + 1);
    return true;
  }

  // table_expression?
  private static boolean simple_query_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_2")) return false;
    table_expression(b, l + 1);
    return true;
  }

  // &(FROM | GROUP | HAVING | WHERE) from_clause? where_clause? group_by_clause? having_clause?
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<table expression>");
    // The leading lookahead makes the rule fail and roll back its marker when none of FROM, GROUP,
    // HAVING or WHERE is next, so a SELECT without them gets no empty ASE_TABLE_EXPRESSION node.
    // Example: SELECT a WHERE x = 1 passes the lookahead at WHERE and where_clause reads it.
    r = table_expression_0(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && table_expression_3(b, l + 1);
    r = r && table_expression_4(b, l + 1);
    exit_section_(b, l, m, ASE_TABLE_EXPRESSION, r, false, null);
    return r;
  }

  // &(FROM | GROUP | HAVING | WHERE)
  private static boolean table_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_0")) return false;
    boolean r;
    // An _AND_ section: positive lookahead that consumes nothing.
    Marker m = enter_section_(b, l, _AND_, null);
    r = table_expression_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // FROM | GROUP | HAVING | WHERE
  private static boolean table_expression_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_FROM);
    if (!r) r = consumeToken(b, ASE_GROUP);
    if (!r) r = consumeToken(b, ASE_HAVING);
    if (!r) r = consumeToken(b, ASE_WHERE);
    exit_section_(b, m, null, r);
    return r;
  }

  // from_clause?
  private static boolean table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    // The plain where_clause is used here, without the CURRENT OF form that dml_where_clause
    // allows.
    where_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_3")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean table_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_4")) return false;
    having_clause(b, l + 1);
    return true;
  }

  // table_reference | parenthesized_table_expression
  static boolean table_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A table name is tried first and a parenthesised table expression second.
    r = table_reference(b, l + 1);
    if (!r) r = parenthesized_table_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // qname
  /*
    table_reference ::= qname
  */
  public static boolean table_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_reference")) return false;
    boolean r;
    // Wraps parseReference with SQL_TABLE_REFERENCE in an ASE_TABLE_REFERENCE node; the other
    // rules here that need a table call parseReference directly and get no such wrapper.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<table reference>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, ASE_TABLE_REFERENCE, r, false, null);
    return r;
  }

  // TOP term
  public static boolean top_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_clause")) return false;
    if (!nextTokenIs(b, ASE_TOP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on TOP; the count is one parseTerm call. Shared by SELECT through top_select_option,
    // and by UPDATE and DELETE directly.
    r = consumeToken(b, ASE_TOP);
    p = r; // pin = 1
    r = r && parseTerm(b, l + 1);
    exit_section_(b, l, m, ASE_TOP_CLAUSE, r, p, null);
    return r || p;
  }

  // top_clause
  /*
    top_select_option ::=
      top_clause
  */
  public static boolean top_select_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "top_select_option")) return false;
    if (!nextTokenIs(b, ASE_TOP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Adds an ASE_TOP_SELECT_OPTION node around the ASE_TOP_CLAUSE node; the nextTokenIs check
    // above keeps a marker from opening unless TOP is next.
    r = top_clause(b, l + 1);
    exit_section_(b, m, ASE_TOP_SELECT_OPTION, r);
    return r;
  }

  // COLUMN SEPARATOR  =  string_expr
  //         | COLUMN ORDER   =  string_expr
  //         | ENCRYPTION =  (1 | 0)
  //         | ROW SEPARATOR  =  string_expr
  //         | RESEND =  number_string
  //         | PROGRESS =  number_string
  //         | TRACKING_ID =   number_string
  //         | SYNC  =  (1 | 0)
  //         | FIXED_LENGTH   =  (1 | 0)
  //         | NULL BYTE  =  (1 | 0)
  static boolean transfer_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Ten alternatives, each a keyword, = and a value, tried in order and reached here through
    // transfer_option_parser_; four take true_false from AseOtherParsing, three a number_string
    // and three a string.
    r = transfer_option_0(b, l + 1);
    if (!r) r = transfer_option_1(b, l + 1);
    if (!r) r = transfer_option_2(b, l + 1);
    if (!r) r = transfer_option_3(b, l + 1);
    if (!r) r = transfer_option_4(b, l + 1);
    if (!r) r = transfer_option_5(b, l + 1);
    if (!r) r = transfer_option_6(b, l + 1);
    if (!r) r = transfer_option_7(b, l + 1);
    if (!r) r = transfer_option_8(b, l + 1);
    if (!r) r = transfer_option_9(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN SEPARATOR  =  string_expr
  private static boolean transfer_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // COLUMN SEPARATOR is one token type here, ASE_COLUMN_SEPARATOR, not two tokens; the other
    // two-word options use single token types too.
    r = consumeToken(b, ASE_COLUMN_SEPARATOR);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // COLUMN ORDER   =  string_expr
  private static boolean transfer_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COLUMN_ORDER);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ENCRYPTION =  (1 | 0)
  private static boolean transfer_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ENCRYPTION);
    r = r && consumeToken(b, ASE_OP_EQ);
    // Unpinned: a value that true_false rejects rolls back ENCRYPTION and = as well, and the next
    // alternative is tried.
    r = r && AseOtherParsing.true_false(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROW SEPARATOR  =  string_expr
  private static boolean transfer_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ROW_SEPARATOR);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RESEND =  number_string
  private static boolean transfer_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_RESEND);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PROGRESS =  number_string
  private static boolean transfer_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_PROGRESS);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TRACKING_ID =   number_string
  private static boolean transfer_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TRACKING_ID);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SYNC  =  (1 | 0)
  private static boolean transfer_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_SYNC);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && AseOtherParsing.true_false(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FIXED_LENGTH   =  (1 | 0)
  private static boolean transfer_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_FIXED_LENGTH);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && AseOtherParsing.true_false(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NULL BYTE  =  (1 | 0)
  private static boolean transfer_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_option_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_NULL_BYTE);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && AseOtherParsing.true_false(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TRANSFER TABLE table_reference (TO | FROM)? string_expr (FOR (ASE | BCP | IQ | CSV))? with_options_clause {pin=2}
  public static boolean transfer_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_table_statement")) return false;
    if (!nextTokenIs(b, ASE_TRANSFER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pin 2 needs both TRANSFER and TABLE, so TRANSFER alone fails and rolls back. After that the
    // table, optional TO or FROM, the string, the optional FOR format and the options clause are
    // read in order, each failure being reported.
    r = consumeTokens(b, 2, ASE_TRANSFER, ASE_TABLE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && report_error_(b, transfer_table_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, transfer_table_statement_5(b, l + 1)) && r;
    // The options clause is last and required; it receives transfer_option_parser_, so only
    // transfer_option entries are parsed in it.
    r = p && AseGeneratedParser.with_options_clause(b, l + 1, transfer_option_parser_) && r;
    exit_section_(b, l, m, ASE_TRANSFER_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // (TO | FROM)?
  private static boolean transfer_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_table_statement_3")) return false;
    transfer_table_statement_3_0(b, l + 1);
    return true;
  }

  // TO | FROM
  private static boolean transfer_table_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_table_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TO is tried before FROM, and the direction word may be omitted.
    r = consumeToken(b, ASE_TO);
    if (!r) r = consumeToken(b, ASE_FROM);
    exit_section_(b, m, null, r);
    return r;
  }

  // (FOR (ASE | BCP | IQ | CSV))?
  private static boolean transfer_table_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_table_statement_5")) return false;
    transfer_table_statement_5_0(b, l + 1);
    return true;
  }

  // FOR (ASE | BCP | IQ | CSV)
  private static boolean transfer_table_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_table_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FOR needs one of the four format words after it; FOR alone is rolled back and left
    // unconsumed.
    r = consumeToken(b, ASE_FOR);
    r = r && transfer_table_statement_5_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE | BCP | IQ | CSV)
  private static boolean transfer_table_statement_5_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "transfer_table_statement_5_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ASE);
    if (!r) r = consumeToken(b, ASE_BCP);
    if (!r) r = consumeToken(b, ASE_IQ);
    if (!r) r = consumeToken(b, ASE_CSV);
    exit_section_(b, m, null, r);
    return r;
  }

  // TRUNCATE LOB number (LEFT_PAREN number RIGHT_PAREN)? {pin=2}
  public static boolean truncate_lob_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_lob_statement")) return false;
    if (!nextTokenIs(b, ASE_TRUNCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pin 2 means TRUNCATE and LOB must both match. The number after LOB is required, and an
    // optional second number in parentheses may follow.
    r = consumeTokens(b, 2, ASE_TRUNCATE, ASE_LOB);
    p = r; // pin = 2
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && truncate_lob_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ASE_TRUNCATE_LOB_STATEMENT, r, p, null);
    return r || p;
  }

  // (LEFT_PAREN number RIGHT_PAREN)?
  private static boolean truncate_lob_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_lob_statement_3")) return false;
    truncate_lob_statement_3_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN number RIGHT_PAREN
  private static boolean truncate_lob_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_lob_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned: a left parenthesis without a number and a right parenthesis is rolled back.
    r = consumeToken(b, ASE_LEFT_PAREN);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // TRUNCATE TABLE table_reference partition_clause? {pin=2}
  public static boolean truncate_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement")) return false;
    if (!nextTokenIs(b, ASE_TRUNCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Committed only after TRUNCATE TABLE; the table name is required and partition_clause from
    // AseOtherParsing is optional.
    r = consumeTokens(b, 2, ASE_TRUNCATE, ASE_TABLE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && truncate_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ASE_TRUNCATE_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // partition_clause?
  private static boolean truncate_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_3")) return false;
    AseOtherParsing.partition_clause(b, l + 1);
    return true;
  }

  // union_op query_factor
  public static boolean union_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_expression")) return false;
    if (!nextTokenIs(b, ASE_UNION)) return false;
    boolean r, p;
    // A _LEFT_ section pinned on the union operator: the ASE_UNION_EXPRESSION node encloses the
    // query before it, and UNION without a valid query after it is reported rather than rolled
    // back. Each branch is a query_factor, so ORDER BY and COMPUTE can appear in a branch only
    // inside parentheses.
    Marker m = enter_section_(b, l, _LEFT_, null);
    r = union_op(b, l + 1);
    p = r; // pin = 1
    r = r && query_factor(b, l + 1);
    exit_section_(b, l, m, ASE_UNION_EXPRESSION, r, p, null);
    return r || p;
  }

  // UNION (ALL)?
  /*
    union_op ::=
      UNION (ALL)?
  */
  static boolean union_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op")) return false;
    if (!nextTokenIs(b, ASE_UNION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL is optional, so both UNION and UNION ALL match.
    r = consumeToken(b, ASE_UNION);
    r = r && union_op_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ALL)?
  private static boolean union_op_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_1")) return false;
    consumeToken(b, ASE_ALL);
    return true;
  }

  // !(ALL | TABLE | INDEX | STATISTICS) top_clause? table_reference set_clause from_clause? dml_where_clause? plan_clause? {pin=2}
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<update dml instruction>");
    // The leading negative lookahead rejects ALL, TABLE, INDEX and STATISTICS after UPDATE.
    // Example: UPDATE STATISTICS t makes this rule fail unpinned, so update_statement fails too
    // and rolls back to before UPDATE.
    r = update_dml_instruction_0(b, l + 1);
    r = r && update_dml_instruction_1(b, l + 1);
    // Pin 2 counts the lookahead and the optional TOP, so the rule is pinned whenever the
    // lookahead passes. Example: UPDATE t SET a = 1 FROM t, u WHERE t.id = u.id reads the target,
    // the SET clause, a table list and the condition.
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && report_error_(b, set_clause(b, l + 1)) && r;
    r = p && report_error_(b, update_dml_instruction_4(b, l + 1)) && r;
    r = p && report_error_(b, update_dml_instruction_5(b, l + 1)) && r;
    r = p && update_dml_instruction_6(b, l + 1) && r;
    exit_section_(b, l, m, ASE_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // ! (ALL | TABLE | INDEX | STATISTICS)
  private static boolean update_dml_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_0")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !update_dml_instruction_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // ALL | TABLE | INDEX | STATISTICS
  private static boolean update_dml_instruction_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Words matched here are undone by the _NOT_ section in update_dml_instruction_0.
    r = consumeToken(b, ASE_ALL);
    if (!r) r = consumeToken(b, ASE_TABLE);
    if (!r) r = consumeToken(b, ASE_INDEX);
    if (!r) r = consumeToken(b, ASE_STATISTICS);
    exit_section_(b, m, null, r);
    return r;
  }

  // top_clause?
  private static boolean update_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_1")) return false;
    top_clause(b, l + 1);
    return true;
  }

  // from_clause?
  private static boolean update_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_4")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // dml_where_clause?
  private static boolean update_dml_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_5")) return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  // plan_clause?
  private static boolean update_dml_instruction_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_6")) return false;
    plan_clause(b, l + 1);
    return true;
  }

  // UPDATE  update_dml_instruction
  /*
    update_statement ::=
      UPDATE update_dml_instruction
  */
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, ASE_UPDATE)) return false;
    boolean r;
    // Unpinned: the statement rolls back only when update_dml_instruction fails, which happens
    // when its lookahead rejects the next word.
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_UPDATE);
    r = r && update_dml_instruction(b, l + 1);
    exit_section_(b, m, ASE_UPDATE_STATEMENT, r);
    return r;
  }

  // VALUES row_constructor
  /*
    values_expression ::=
      VALUES (row_constructor)
  */
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression")) return false;
    if (!nextTokenIs(b, ASE_VALUES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // VALUES and a row constructor are both required; unpinned, so VALUES without a row
    // constructor is rolled back whole.
    r = consumeToken(b, ASE_VALUES);
    r = r && row_constructor(b, l + 1);
    exit_section_(b, m, ASE_VALUES_EXPRESSION, r);
    return r;
  }

  // WHERE SQL_EXPRESSION
  /*
    where_clause ::=
      WHERE SQL_EXPRESSION
  */
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "where_clause")) return false;
    if (!nextTokenIs(b, ASE_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on WHERE; the condition is a single expression, and the node type is
    // ASE_WHERE_CLAUSE, the same type dml_where_clause builds.
    r = consumeToken(b, ASE_WHERE);
    p = r; // pin = 1
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, l, m, ASE_WHERE_CLAUSE, r, p, null);
    return r || p;
  }

  /**
   * Wraps into_option as a Parser object so with_options_clause can take it as an argument; the
   * level is raised by one before the call, like the direct calls elsewhere.
   */
  static final Parser into_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return into_option(b, l + 1);
    }
  };
  /**
   * Passed as the recovery parser to exit_section_ in parenthesized_query_item and
   * parenthesized_table_item.
   */
  static final Parser paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return AseGeneratedParser.paren_semicolon_recover(b, l + 1);
    }
  };
  /**
   * Handed to with_options_clause by transfer_table_statement, so the options there are parsed by
   * transfer_option.
   */
  static final Parser transfer_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return transfer_option(b, l + 1);
    }
  };
}
