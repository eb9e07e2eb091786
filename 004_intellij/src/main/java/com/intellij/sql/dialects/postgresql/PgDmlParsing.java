/*
 * Parses PostgreSQL data-manipulation statements by recursive descent over a PsiBuilder token
 * stream. Each static method tries one grammar rule at the current token and returns whether it
 * matched. It then closes or rolls back a marker, so matched text becomes a typed tree node or
 * leaves no trace. Calls run from dml_statement through query_expression, table_expression and the
 * clause rules down to PgExpressionParsing.value_expression, passing the depth plus one each time.
 * The builder position is the only shared state, so the order in which alternatives are tried
 * decides which reading wins.
 */
package com.intellij.sql.dialects.postgresql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.postgresql.PgGeneratedParserUtil.*;
import static com.intellij.sql.dialects.postgresql.PgTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * PostgreSQL DML: queries (SELECT, VALUES, TABLE, set operations, WITH), INSERT, UPDATE and DELETE with their
 * clauses, and the window specifications of OVER.
 */
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class PgDmlParsing {

  /* ********************************************************** */
  // SET | WINDOW
  static boolean alias_stop(PsiBuilder b, int l) {
    // Matches one SET or WINDOW token and builds no node. Its callers use it only inside negative
    // lookaheads, so a bare alias can never begin at these keywords. In UPDATE t SET a = 1 the SET
    // stays for set_clause, and in FROM t WINDOW w AS (...) the WINDOW stays for window_clause.
    if (!recursion_guard_(b, l, "alias_stop")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_SET);
    if (!r) r = consumeToken(b, PG_WINDOW);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ',' from_item
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    // One ", item" step of a FROM list. The section is entered with _LEFT_, so the
    // PG_JOIN_EXPRESSION node it closes also takes in the node completed just before it, and FROM
    // a, b, c nests as ((a, b), c). In FROM a, b JOIN c ON x, from_item reads b JOIN c whole
    // before the comma node wraps a together with it.
    if (!recursion_guard_(b, l, "comma_join_expression")) return false;
    // Failing on a missing comma before any marker is opened is what ends the repeat loop in
    // from_clause_2 at the close of the list.
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, null);
    r = consumeToken(b, PG_COMMA);
    r = r && from_item(b, l + 1);
    exit_section_(b, l, m, PG_JOIN_EXPRESSION, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '(' value_expression (',' value_expression)* ')' where_clause? | ON CONSTRAINT identifier
  static boolean conflict_target(PsiBuilder b, int l) {
    // Reads the target of ON CONFLICT without building a node of its own. The target is either a
    // parenthesized list of expressions with an optional WHERE predicate, or ON CONSTRAINT and a
    // name. The two branches open with different tokens, '(' and ON, so at most one gets past its
    // first check: (id, email) WHERE active takes the first, ON CONSTRAINT users_pkey the second.
    if (!recursion_guard_(b, l, "conflict_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = conflict_target_0(b, l + 1);
    if (!r) r = conflict_target_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' value_expression (',' value_expression)* ')' where_clause?
  private static boolean conflict_target_0(PsiBuilder b, int l) {
    // Like every method here, it first hands its depth to recursion_guard_ and fails without
    // touching the builder if that check fails.
    if (!recursion_guard_(b, l, "conflict_target_0")) return false;
    // The list form needs '(' at once; without it the method fails before opening a marker, and
    // conflict_target moves on to the ON CONSTRAINT form.
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_LEFT_PAREN);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    r = r && conflict_target_0_2(b, l + 1);
    r = r && consumeToken(b, PG_RIGHT_PAREN);
    r = r && conflict_target_0_4(b, l + 1);
    // No pin guards this branch. If any required step fails, for example a missing ')', the marker
    // rolls the whole branch back, including the '(' already read.
    exit_section_(b, m, null, r);
    return r;
  }

  // ON CONSTRAINT identifier
  private static boolean conflict_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "conflict_target_1")) return false;
    if (!nextTokenIs(b, PG_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ON and CONSTRAINT are read as one step; ON with CONSTRAINT absent fails the branch, and the
    // rollback gives the ON back.
    r = consumeTokens(b, 0, PG_ON, PG_CONSTRAINT);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' value_expression)*
  private static boolean conflict_target_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "conflict_target_0_2")) return false;
    // The loop reads ", expression" until a pass fails. The position saved in c before each pass
    // lets empty_element_parsed_guard_ stop the loop if a pass succeeds without advancing, which
    // would otherwise repeat at the same token forever. A failed pass consumes nothing, and the
    // list still succeeds with zero elements, as in (id).
    int c = current_position_(b);
    while (true) {
      if (!conflict_target_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "conflict_target_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // where_clause?
  private static boolean conflict_target_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "conflict_target_0_4")) return false;
    // The optional predicate's result is dropped. If it is absent nothing is consumed, and if
    // present it is parsed as a PG_WHERE_CLAUSE; either way this wrapper succeeds, so (a) alone
    // and (a) WHERE a > 0 both match.
    where_clause(b, l + 1);
    return true;
  }

  // ',' value_expression
  private static boolean conflict_target_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "conflict_target_0_2_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ONLY? table_ref '*'? from_alias_definition? using_table_list_clause? where_clause? returning_clause?
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    // Parses what follows DELETE FROM. The pin sits after the table reference: once an optional
    // ONLY and a table name have matched, p is true and the method reports success even if a later
    // clause fails, keeping the statement in one PG_DML_INSTRUCTION node. DELETE FROM ONLY orders
    // * o USING customers c WHERE o.cid = c.id RETURNING o.id runs every step: ONLY, orders, *,
    // alias o, the USING list, WHERE and RETURNING.
    if (!recursion_guard_(b, l, "delete_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = delete_dml_instruction_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 2
    r = r && report_error_(b, delete_dml_instruction_2(b, l + 1));
    // After the pin each step is joined with p rather than r, so it is still attempted whatever r
    // holds by then; one failed step does not stop the WHERE and RETURNING steps from being read.
    r = p && report_error_(b, delete_dml_instruction_3(b, l + 1)) && r;
    r = p && report_error_(b, delete_dml_instruction_4(b, l + 1)) && r;
    r = p && report_error_(b, delete_dml_instruction_5(b, l + 1)) && r;
    r = p && delete_dml_instruction_6(b, l + 1) && r;
    exit_section_(b, l, m, PG_DML_INSTRUCTION, r, p, null);
    // Returning r || p means success whenever the pin was reached, even with errors after it. A
    // failure before the pin is a plain failure that the caller can recover from by trying another
    // rule.
    return r || p;
  }

  // ONLY?
  private static boolean delete_dml_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_0")) return false;
    // ONLY is optional here, so its consumeToken result is ignored and the wrapper always
    // succeeds.
    consumeToken(b, PG_ONLY);
    return true;
  }

  // '*'?
  private static boolean delete_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_2")) return false;
    // The '*' after the table name is optional in the same way, so DELETE FROM t and DELETE FROM t
    // * both pass this step.
    consumeToken(b, PG_OP_MUL);
    return true;
  }

  // from_alias_definition?
  private static boolean delete_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_3")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  // using_table_list_clause?
  private static boolean delete_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_4")) return false;
    // USING here introduces a list of further tables; using_table_list_clause returns false
    // without consuming anything when USING is absent.
    using_table_list_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean delete_dml_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_5")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // returning_clause?
  private static boolean delete_dml_instruction_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_6")) return false;
    returning_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DELETE FROM delete_dml_instruction
  public static boolean delete_statement(PsiBuilder b, int l) {
    // Whole DELETE statement: DELETE and FROM are read together as the pinned step, and
    // delete_dml_instruction reads the rest. Once the keywords are in, the method succeeds even if
    // the instruction fails, so the text stays in a PG_DELETE_STATEMENT node instead of being
    // taken by another statement rule.
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    // Checking for DELETE before opening a marker lets dml_statement move on to with_dml_statement
    // cheaply.
    if (!nextTokenIs(b, PG_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, PG_DELETE, PG_FROM);
    p = r; // pin = 1
    r = r && delete_dml_instruction(b, l + 1);
    exit_section_(b, l, m, PG_DELETE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // select_statement | insert_statement | update_statement | delete_statement | with_dml_statement
  public static boolean dml_statement(PsiBuilder b, int l) {
    // Tries each statement form in a fixed order and keeps the first that matches. Order matters
    // for WITH. WITH x AS (SELECT 1) INSERT INTO t SELECT * FROM x first enters select_statement,
    // whose query_expression reads the WITH clause but then finds INSERT where a query must start.
    // That query_expression has no pin, so its marker rolls back to before the WITH, and
    // with_dml_statement reads the statement from there.
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<statement>");
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = with_dml_statement(b, l + 1);
    exit_section_(b, l, m, PG_DML_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // TABLE ONLY? table_ref
  public static boolean explicit_table_expression(PsiBuilder b, int l) {
    // TABLE and a name, with an optional ONLY, as a query on its own. The pin on TABLE means TABLE
    // followed by a bad name still yields a PG_EXPLICIT_TABLE_EXPRESSION, with the error kept
    // inside it.
    if (!recursion_guard_(b, l, "explicit_table_expression")) return false;
    if (!nextTokenIs(b, PG_TABLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_TABLE);
    p = r; // pin = 1
    r = r && report_error_(b, explicit_table_expression_1(b, l + 1));
    r = p && parseReference(b, l + 1, SQL_TABLE_REFERENCE) && r;
    exit_section_(b, l, m, PG_EXPLICIT_TABLE_EXPRESSION, r, p, null);
    return r || p;
  }

  // ONLY?
  private static boolean explicit_table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explicit_table_expression_1")) return false;
    consumeToken(b, PG_ONLY);
    return true;
  }

  /* ********************************************************** */
  // UNBOUNDED (PRECEDING | FOLLOWING) | CURRENT ROW | value_expression (PRECEDING | FOLLOWING)
  static boolean frame_bound(PsiBuilder b, int l) {
    // One end of a window frame, with no node of its own. The keyword forms come first and each is
    // gated on its opening token, so the general expression form is reached only when the bound
    // starts with neither UNBOUNDED nor CURRENT. UNBOUNDED PRECEDING takes the first branch,
    // CURRENT ROW the second, and 5 FOLLOWING the third.
    if (!recursion_guard_(b, l, "frame_bound")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = frame_bound_0(b, l + 1);
    if (!r) r = frame_bound_1(b, l + 1);
    if (!r) r = frame_bound_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UNBOUNDED (PRECEDING | FOLLOWING)
  private static boolean frame_bound_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "frame_bound_0")) return false;
    if (!nextTokenIs(b, PG_UNBOUNDED)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_UNBOUNDED);
    r = r && frame_bound_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT ROW
  private static boolean frame_bound_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "frame_bound_1")) return false;
    if (!nextTokenIs(b, PG_CURRENT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CURRENT and ROW are read as one step; CURRENT without ROW fails this branch and rolls back,
    // leaving the expression branch to try the tokens instead.
    r = consumeTokens(b, 0, PG_CURRENT, PG_ROW);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression (PRECEDING | FOLLOWING)
  private static boolean frame_bound_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "frame_bound_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Any expression is accepted as the offset, but the branch still fails unless PRECEDING or
    // FOLLOWING comes next, and in that case the expression is rolled back too.
    r = PgExpressionParsing.value_expression(b, l + 1);
    r = r && frame_bound_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRECEDING | FOLLOWING
  private static boolean frame_bound_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "frame_bound_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_PRECEDING);
    if (!r) r = consumeToken(b, PG_FOLLOWING);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRECEDING | FOLLOWING
  private static boolean frame_bound_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "frame_bound_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_PRECEDING);
    if (!r) r = consumeToken(b, PG_FOLLOWING);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (RANGE | ROWS | GROUPS) (BETWEEN frame_bound AND frame_bound | frame_bound)
  static boolean frame_clause(PsiBuilder b, int l) {
    // Frame part of a window body, building no node. Its first token, RANGE, ROWS or GROUPS, is
    // the pin. ROWS BETWEEN 2 PRECEDING AND CURRENT ROW reads ROWS, then the BETWEEN branch reads
    // 2 PRECEDING through frame_bound_2, the AND, and CURRENT ROW through frame_bound_1. After
    // ROWS with no valid bound the method still succeeds, with the error left inside.
    if (!recursion_guard_(b, l, "frame_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = frame_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && frame_clause_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // RANGE | ROWS | GROUPS
  private static boolean frame_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "frame_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_RANGE);
    if (!r) r = consumeToken(b, PG_ROWS);
    if (!r) r = consumeToken(b, PG_GROUPS);
    exit_section_(b, m, null, r);
    return r;
  }

  // BETWEEN frame_bound AND frame_bound | frame_bound
  private static boolean frame_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "frame_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // BETWEEN is tried first because it has its own opening token; ROWS 5 PRECEDING fails that
    // check at once and falls to the single bound.
    r = frame_clause_1_0(b, l + 1);
    if (!r) r = frame_bound(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BETWEEN frame_bound AND frame_bound
  private static boolean frame_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "frame_clause_1_0")) return false;
    if (!nextTokenIs(b, PG_BETWEEN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_BETWEEN);
    r = r && frame_bound(b, l + 1);
    // The AND separating the two bounds is required; without it the whole BETWEEN branch rolls
    // back, and the single-bound branch is tried from BETWEEN.
    r = r && consumeToken(b, PG_AND);
    r = r && frame_bound(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (AS identifier | !alias_stop identifier) PgDdlParsing.column_alias_list?
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    // Table alias. The section is entered with _LEFT_, so the PG_FROM_ALIAS_DEFINITION node also
    // takes in the node completed just before it, such as the table reference in FROM orders o. A
    // name must come, with or without AS, and a column alias list may follow, as in FROM f() AS
    // x(a, b).
    if (!recursion_guard_(b, l, "from_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, null);
    r = from_alias_definition_0(b, l + 1);
    r = r && from_alias_definition_1(b, l + 1);
    exit_section_(b, l, m, PG_FROM_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // AS identifier | !alias_stop identifier
  private static boolean from_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // AS is tried first. The bare form is reached only when the next token is not AS, and then
    // only if it is not SET or WINDOW.
    r = from_alias_definition_0_0(b, l + 1);
    if (!r) r = from_alias_definition_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PgDdlParsing.column_alias_list?
  private static boolean from_alias_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_1")) return false;
    // The column alias list is parsed by PgDdlParsing and is optional, so its result is ignored.
    PgDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  // AS identifier
  private static boolean from_alias_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_0_0")) return false;
    if (!nextTokenIs(b, PG_AS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_AS);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !alias_stop identifier
  private static boolean from_alias_definition_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_alias_definition_0_1_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !alias_stop
  private static boolean from_alias_definition_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_0_1_0")) return false;
    boolean r;
    // A _NOT_ section turns the lookahead into a test: r is true only when alias_stop fails, and
    // whatever alias_stop read is undone, so the identifier is still read from the current token.
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !alias_stop(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // FROM from_item comma_join_expression*
  public static boolean from_clause(PsiBuilder b, int l) {
    // FROM is the pin: after it, the first item and then the comma list are attempted, and the
    // clause is reported found whatever follows. FROM a JOIN b ON a.id = b.id, c reads a and its
    // join inside from_item. Then from_clause_2 reads , c as a PG_JOIN_EXPRESSION around
    // everything before it.
    if (!recursion_guard_(b, l, "from_clause")) return false;
    if (!nextTokenIs(b, PG_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_FROM);
    p = r; // pin = 1
    r = r && report_error_(b, from_item(b, l + 1));
    // This step runs under p even when the first item failed, so a later comma item is still
    // attempted after a bad first one.
    r = p && from_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, PG_FROM_CLAUSE, r, p, null);
    return r || p;
  }

  // comma_join_expression*
  private static boolean from_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!comma_join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "from_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // table_primary join_expression*
  static boolean from_item(PsiBuilder b, int l) {
    // A table primary and any joins attached to it, with no node of its own. Each join_expression
    // is a left section, so a JOIN b ON x JOIN c ON y becomes a join of (a JOIN b ON x) with c.
    if (!recursion_guard_(b, l, "from_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_primary(b, l + 1);
    // If the primary fails, no joins are tried and the item fails as a whole; the joins themselves
    // are optional, and their loop always succeeds.
    r = r && from_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // join_expression*
  private static boolean from_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_item_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "from_item_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // <<parseDatabaseFunction true>>
  static boolean function_table(PsiBuilder b, int l) {
    // Delegates the table function call to parseDatabaseFunction with its flag set to true. The
    // plain section adds no node, and a failed call leaves nothing consumed, so table_primary can
    // try its other branches.
    if (!recursion_guard_(b, l, "function_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseDatabaseFunction(b, l + 1, true);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // GROUP BY value_expression (',' value_expression)*
  public static boolean group_by_clause(PsiBuilder b, int l) {
    // GROUP BY and a comma list of expressions, with the keyword pair as the pin. GROUP BY a, b +
    // 1 reads a as the first expression, then group_by_clause_3 reads , b + 1.
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    if (!nextTokenIs(b, PG_GROUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, PG_GROUP, PG_BY);
    p = r; // pin = 1
    r = p && report_error_(b, PgExpressionParsing.value_expression(b, l + 1)) && r;
    // The remaining list is read even when the first expression failed, since this step tests p.
    r = p && group_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, PG_GROUP_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // (',' value_expression)*
  private static boolean group_by_clause_3(PsiBuilder b, int l) {
    // Stops at the first token that is not a comma; GROUP BY a has zero further elements and still
    // succeeds.
    if (!recursion_guard_(b, l, "group_by_clause_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!group_by_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "group_by_clause_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' value_expression
  private static boolean group_by_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_3_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // HAVING value_expression
  public static boolean having_clause(PsiBuilder b, int l) {
    // HAVING and one condition, pinned on HAVING, so the clause is a PG_HAVING_CLAUSE even if the
    // condition is missing.
    if (!recursion_guard_(b, l, "having_clause")) return false;
    if (!nextTokenIs(b, PG_HAVING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_HAVING);
    p = r; // pin = 1
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, PG_HAVING_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INTO PgGeneratedParser.table_opt_column_list insert_source on_conflict_clause? returning_clause?
  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    // Parses what follows INSERT, pinned on INTO. INSERT INTO t (a, b) VALUES (1, 2) ON CONFLICT
    // (a) DO NOTHING RETURNING b reads, in order, INTO, the table and its column list through
    // PgGeneratedParser.table_opt_column_list, the source, the conflict clause and the returning
    // list. The node type is PG_DML_INSTRUCTION, the same as for the UPDATE and DELETE bodies.
    if (!recursion_guard_(b, l, "insert_dml_instruction")) return false;
    if (!nextTokenIs(b, PG_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_INTO);
    p = r; // pin = 1
    r = r && report_error_(b, PgGeneratedParser.table_opt_column_list(b, l + 1));
    // Each step after the pin is still tried when an earlier one failed, so a bad column list does
    // not keep the source that follows from being parsed.
    r = p && report_error_(b, insert_source(b, l + 1)) && r;
    r = p && report_error_(b, insert_dml_instruction_3(b, l + 1)) && r;
    r = p && insert_dml_instruction_4(b, l + 1) && r;
    exit_section_(b, l, m, PG_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // on_conflict_clause?
  private static boolean insert_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_3")) return false;
    on_conflict_clause(b, l + 1);
    return true;
  }

  // returning_clause?
  private static boolean insert_dml_instruction_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_4")) return false;
    returning_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DEFAULT VALUES | query_expression
  static boolean insert_source(PsiBuilder b, int l) {
    // The row source of an INSERT, with no node of its own. DEFAULT VALUES is tried first and
    // gated on DEFAULT, so INSERT INTO t VALUES (1) fails that branch at once, and
    // query_expression reads VALUES (1) as a values_expression.
    if (!recursion_guard_(b, l, "insert_source")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = insert_source_0(b, l + 1);
    if (!r) r = query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT VALUES
  private static boolean insert_source_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_source_0")) return false;
    if (!nextTokenIs(b, PG_DEFAULT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DEFAULT and VALUES are read together; DEFAULT alone fails the branch and rolls back.
    r = consumeTokens(b, 0, PG_DEFAULT, PG_VALUES);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INSERT insert_dml_instruction
  public static boolean insert_statement(PsiBuilder b, int l) {
    // INSERT is the pin; once it is read, the method succeeds and builds a PG_INSERT_STATEMENT
    // even if no INTO follows.
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, PG_INSERT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_INSERT);
    p = r; // pin = 1
    r = r && insert_dml_instruction(b, l + 1);
    exit_section_(b, l, m, PG_INSERT_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // INTERSECT (ALL | DISTINCT)? query_primary
  public static boolean intersect_expression(PsiBuilder b, int l) {
    // INTERSECT step of a query. No cheap token check precedes the marker: consumeToken alone
    // fails when the token is not INTERSECT, and the failed section is unpinned. The section is
    // entered with _LEFT_, so the PG_INTERSECT_EXPRESSION node takes in the query parsed before
    // it, as union_expression does.
    if (!recursion_guard_(b, l, "intersect_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_, null);
    r = consumeToken(b, PG_INTERSECT);
    p = r; // pin = 1
    r = r && report_error_(b, intersect_expression_1(b, l + 1));
    r = p && query_primary(b, l + 1) && r;
    exit_section_(b, l, m, PG_INTERSECT_EXPRESSION, r, p, null);
    return r || p;
  }

  // (ALL | DISTINCT)?
  private static boolean intersect_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "intersect_expression_1")) return false;
    // ALL or DISTINCT is optional, so INTERSECT SELECT 2 and INTERSECT ALL SELECT 2 both reach
    // query_primary.
    intersect_expression_1_0(b, l + 1);
    return true;
  }

  // ALL | DISTINCT
  private static boolean intersect_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "intersect_expression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ALL);
    if (!r) r = consumeToken(b, PG_DISTINCT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // join_condition_clause | using_clause
  static boolean join_condition(PsiBuilder b, int l) {
    // The condition of a qualified join, building no node: ON and an expression, or USING and a
    // column list. Each branch checks its first keyword, so only one can match.
    if (!recursion_guard_(b, l, "join_condition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_condition_clause(b, l + 1);
    if (!r) r = using_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ON value_expression
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    // ON is the pin. A bare ON still makes a PG_JOIN_CONDITION_CLAUSE, and its true result stops
    // join_condition from trying USING.
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!nextTokenIs(b, PG_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_ON);
    p = r; // pin = 1
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, PG_JOIN_CONDITION_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // CROSS JOIN table_primary | NATURAL join_type? JOIN table_primary | join_type? JOIN table_primary join_condition
  public static boolean join_expression(PsiBuilder b, int l) {
    // One join attached to the preceding table item. The CROSS and NATURAL forms are checked first
    // by their opening keyword, and everything else falls to the third branch. The section is
    // entered with _LEFT_, so the PG_JOIN_EXPRESSION node takes in the node before it. CROSS JOIN
    // b reads the first branch, NATURAL LEFT JOIN b the second, and LEFT OUTER JOIN b USING (k)
    // the third.
    if (!recursion_guard_(b, l, "join_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, null);
    r = join_expression_0(b, l + 1);
    if (!r) r = join_expression_1(b, l + 1);
    if (!r) r = join_expression_2(b, l + 1);
    exit_section_(b, l, m, PG_JOIN_EXPRESSION, r, false, null);
    return r;
  }

  // CROSS JOIN table_primary
  private static boolean join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_0")) return false;
    if (!nextTokenIs(b, PG_CROSS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_CROSS, PG_JOIN);
    // The CROSS form has no join condition; the table primary ends the branch, with its alias if
    // any.
    r = r && table_primary(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NATURAL join_type? JOIN table_primary
  private static boolean join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_1")) return false;
    if (!nextTokenIs(b, PG_NATURAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_NATURAL);
    r = r && join_expression_1_1(b, l + 1);
    // In the NATURAL form the join type is optional but JOIN is not, and no condition follows.
    r = r && consumeToken(b, PG_JOIN);
    r = r && table_primary(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // join_type? JOIN table_primary join_condition
  private static boolean join_expression_2(PsiBuilder b, int l) {
    // Covers plain JOIN and the typed forms. The condition is required here, so a JOIN b with
    // neither ON nor USING fails this branch, and the marker rolls the whole join back.
    if (!recursion_guard_(b, l, "join_expression_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // If the next token is no join keyword, join_type consumes nothing and the JOIN check fails,
    // which is how the join loop in from_item ends.
    r = join_expression_2_0(b, l + 1);
    r = r && consumeToken(b, PG_JOIN);
    r = r && table_primary(b, l + 1);
    r = r && join_condition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // join_type?
  private static boolean join_expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_1_1")) return false;
    join_type(b, l + 1);
    return true;
  }

  // join_type?
  private static boolean join_expression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_2_0")) return false;
    join_type(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // INNER | (LEFT | RIGHT | FULL) OUTER?
  static boolean join_type(PsiBuilder b, int l) {
    // INNER alone, or LEFT, RIGHT or FULL with an optional OUTER; no node is built. It is called
    // only through optional wrappers, so a failure here consumes nothing and JOIN is expected at
    // once.
    if (!recursion_guard_(b, l, "join_type")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_INNER);
    if (!r) r = join_type_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LEFT | RIGHT | FULL) OUTER?
  private static boolean join_type_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_type_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_type_1_0(b, l + 1);
    r = r && join_type_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LEFT | RIGHT | FULL
  private static boolean join_type_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_type_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_LEFT);
    if (!r) r = consumeToken(b, PG_RIGHT);
    if (!r) r = consumeToken(b, PG_FULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // OUTER?
  private static boolean join_type_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_type_1_1")) return false;
    consumeToken(b, PG_OUTER);
    return true;
  }

  /* ********************************************************** */
  // LIMIT (ALL | value_expression) | OFFSET value_expression (ROW | ROWS)? | FETCH (FIRST | NEXT) value_expression? (ROW | ROWS) ONLY
  public static boolean limit_clause(PsiBuilder b, int l) {
    // One row-limiting clause, each success closing its own PG_LIMIT_CLAUSE node. query_expression
    // calls it in a loop, so LIMIT 10 OFFSET 5 yields two nodes: the first pass takes LIMIT 10,
    // the second OFFSET 5. The short exit form carries no pin, so a clause that fails partway is
    // rolled back.
    if (!recursion_guard_(b, l, "limit_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = limit_clause_0(b, l + 1);
    if (!r) r = limit_clause_1(b, l + 1);
    if (!r) r = limit_clause_2(b, l + 1);
    exit_section_(b, m, PG_LIMIT_CLAUSE, r);
    return r;
  }

  // LIMIT (ALL | value_expression)
  private static boolean limit_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_0")) return false;
    if (!nextTokenIs(b, PG_LIMIT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_LIMIT);
    // ALL is tried before the expression, so LIMIT ALL keeps the keyword.
    r = r && limit_clause_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OFFSET value_expression (ROW | ROWS)?
  private static boolean limit_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_1")) return false;
    if (!nextTokenIs(b, PG_OFFSET)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // OFFSET needs an expression, and ROW or ROWS after it is optional, so OFFSET 5 and OFFSET 5
    // ROWS both match.
    r = consumeToken(b, PG_OFFSET);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    r = r && limit_clause_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FETCH (FIRST | NEXT) value_expression? (ROW | ROWS) ONLY
  private static boolean limit_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_2")) return false;
    if (!nextTokenIs(b, PG_FETCH)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FETCH FIRST 10 ROWS ONLY reads FETCH, FIRST, the count, ROWS and ONLY. The count may be left
    // out, but ROW or ROWS and ONLY are required, and a miss anywhere rolls the whole FETCH back.
    r = consumeToken(b, PG_FETCH);
    r = r && limit_clause_2_1(b, l + 1);
    r = r && limit_clause_2_2(b, l + 1);
    r = r && limit_clause_2_3(b, l + 1);
    r = r && consumeToken(b, PG_ONLY);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | value_expression
  private static boolean limit_clause_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ALL);
    if (!r) r = PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ROW | ROWS)?
  private static boolean limit_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_1_2")) return false;
    limit_clause_1_2_0(b, l + 1);
    return true;
  }

  // FIRST | NEXT
  private static boolean limit_clause_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_FIRST);
    if (!r) r = consumeToken(b, PG_NEXT);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression?
  private static boolean limit_clause_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_2_2")) return false;
    PgExpressionParsing.value_expression(b, l + 1);
    return true;
  }

  // ROW | ROWS
  private static boolean limit_clause_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_2_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ROW);
    if (!r) r = consumeToken(b, PG_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROW | ROWS
  private static boolean limit_clause_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "limit_clause_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ROW);
    if (!r) r = consumeToken(b, PG_ROWS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FOR (UPDATE | NO KEY UPDATE | SHARE | KEY SHARE) (OF table_ref (',' table_ref)*)? (NOWAIT | SKIP LOCKED)?
  static boolean locking_clause(PsiBuilder b, int l) {
    // Row-locking clause after a query, building no node. FOR is the pin. FOR NO KEY UPDATE OF a,
    // b SKIP LOCKED reads the lock strength through locking_clause_1, the table list through
    // locking_clause_2 and the wait policy through locking_clause_3. select_statement calls it in
    // a loop, so several FOR clauses may follow one query.
    if (!recursion_guard_(b, l, "locking_clause")) return false;
    if (!nextTokenIs(b, PG_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_FOR);
    p = r; // pin = 1
    r = r && report_error_(b, locking_clause_1(b, l + 1));
    r = p && report_error_(b, locking_clause_2(b, l + 1)) && r;
    r = p && locking_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // UPDATE | NO KEY UPDATE | SHARE | KEY SHARE
  private static boolean locking_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "locking_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The four strengths open with UPDATE, NO, SHARE and KEY, so they never compete for the same
    // token, and their order has no effect.
    r = consumeToken(b, PG_UPDATE);
    if (!r) r = locking_clause_1_1(b, l + 1);
    if (!r) r = consumeToken(b, PG_SHARE);
    if (!r) r = locking_clause_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (OF table_ref (',' table_ref)*)?
  private static boolean locking_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "locking_clause_2")) return false;
    locking_clause_2_0(b, l + 1);
    return true;
  }

  // (NOWAIT | SKIP LOCKED)?
  private static boolean locking_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "locking_clause_3")) return false;
    locking_clause_3_0(b, l + 1);
    return true;
  }

  // NO KEY UPDATE
  private static boolean locking_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "locking_clause_1_1")) return false;
    if (!nextTokenIs(b, PG_NO)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NO, KEY and UPDATE are read as one step; a partial match rolls back, and the remaining
    // alternatives see NO again.
    r = consumeTokens(b, 0, PG_NO, PG_KEY, PG_UPDATE);
    exit_section_(b, m, null, r);
    return r;
  }

  // KEY SHARE
  private static boolean locking_clause_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "locking_clause_1_3")) return false;
    if (!nextTokenIs(b, PG_KEY)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_KEY, PG_SHARE);
    exit_section_(b, m, null, r);
    return r;
  }

  // OF table_ref (',' table_ref)*
  private static boolean locking_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "locking_clause_2_0")) return false;
    if (!nextTokenIs(b, PG_OF)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // OF must be followed by at least one table reference, and each further one needs a comma.
    r = consumeToken(b, PG_OF);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && locking_clause_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NOWAIT | SKIP LOCKED
  private static boolean locking_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "locking_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOWAIT or SKIP LOCKED. The whole choice is optional, so a locking clause may end right after
    // its strength or its table list.
    r = consumeToken(b, PG_NOWAIT);
    if (!r) r = locking_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' table_ref)*
  private static boolean locking_clause_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "locking_clause_2_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!locking_clause_2_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "locking_clause_2_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // SKIP LOCKED
  private static boolean locking_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "locking_clause_3_0_1")) return false;
    if (!nextTokenIs(b, PG_SKIP)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, PG_SKIP, PG_LOCKED);
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' table_ref
  private static boolean locking_clause_2_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "locking_clause_2_0_2_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // query_expression | insert_statement | update_statement | delete_statement
  static boolean named_query_body(PsiBuilder b, int l) {
    // Body of a WITH entry, building no node. A query is tried first, then each data-changing
    // statement by its opening keyword, so WITH d AS (DELETE FROM t RETURNING id) reaches
    // delete_statement after query_expression fails on DELETE.
    if (!recursion_guard_(b, l, "named_query_body")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_expression(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier PgDdlParsing.column_alias_list? AS '(' named_query_body ')'
  public static boolean named_query_definition(PsiBuilder b, int l) {
    // One WITH entry: a name, an optional column list, AS, and a parenthesized body. The pin falls
    // after AS: WITH t(a) AS (SELECT 1) reads t, the list (a), AS, then the body. Before AS
    // nothing is committed, so a comma in with_clause followed by something other than a name and
    // AS rolls back entirely.
    if (!recursion_guard_(b, l, "named_query_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = parseIdentifier(b, l + 1);
    r = r && named_query_definition_1(b, l + 1);
    r = r && consumeToken(b, PG_AS);
    p = r; // pin = 3
    // After the pin, '(', the body and ')' are each tried under p, so a missing '(' still lets the
    // body be read.
    r = r && report_error_(b, consumeToken(b, PG_LEFT_PAREN));
    r = p && report_error_(b, named_query_body(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, PG_NAMED_QUERY_DEFINITION, r, p, null);
    return r || p;
  }

  // PgDdlParsing.column_alias_list?
  private static boolean named_query_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "named_query_definition_1")) return false;
    PgDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ON CONFLICT conflict_target? DO (NOTHING | UPDATE set_clause where_clause?)
  public static boolean on_conflict_clause(PsiBuilder b, int l) {
    // Conflict handling of an INSERT: ON CONFLICT, an optional target, DO, then either NOTHING or
    // UPDATE with a SET list and optional WHERE. ON CONFLICT DO NOTHING skips the target, while ON
    // CONFLICT (id) DO UPDATE SET n = 1 WHERE t.n < 1 uses every part. The ON CONFLICT pair is the
    // pin, so the PG_ON_CONFLICT_CLAUSE node stays even when DO or the action is missing.
    if (!recursion_guard_(b, l, "on_conflict_clause")) return false;
    // Gated on ON; insert_dml_instruction calls it optionally, so a RETURNING right after the
    // source passes through untouched.
    if (!nextTokenIs(b, PG_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, PG_ON, PG_CONFLICT);
    p = r; // pin = 2
    r = r && report_error_(b, on_conflict_clause_2(b, l + 1));
    r = p && report_error_(b, consumeToken(b, PG_DO)) && r;
    r = p && on_conflict_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, PG_ON_CONFLICT_CLAUSE, r, p, null);
    return r || p;
  }

  // conflict_target?
  private static boolean on_conflict_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_conflict_clause_2")) return false;
    conflict_target(b, l + 1);
    return true;
  }

  // NOTHING | UPDATE set_clause where_clause?
  private static boolean on_conflict_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_conflict_clause_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NOTHING is a single token. Failing that, UPDATE must be followed by a SET clause, so DO
    // UPDATE with no SET fails the action and gives the UPDATE back, yet the clause still succeeds
    // through its pin.
    r = consumeToken(b, PG_NOTHING);
    if (!r) r = on_conflict_clause_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // UPDATE set_clause where_clause?
  private static boolean on_conflict_clause_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_conflict_clause_4_1")) return false;
    if (!nextTokenIs(b, PG_UPDATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_UPDATE);
    r = r && set_clause(b, l + 1);
    r = r && on_conflict_clause_4_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // where_clause?
  private static boolean on_conflict_clause_4_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "on_conflict_clause_4_1_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORDER BY order_item (',' order_item)*
  public static boolean order_by_clause(PsiBuilder b, int l) {
    // ORDER BY and a comma list of items, pinned on the keyword pair and shared by queries and
    // window bodies. ORDER BY a DESC NULLS LAST, b reads a with both modifiers, then , b with
    // none.
    if (!recursion_guard_(b, l, "order_by_clause")) return false;
    if (!nextTokenIs(b, PG_ORDER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, PG_ORDER, PG_BY);
    p = r; // pin = 1
    r = p && report_error_(b, order_item(b, l + 1)) && r;
    r = p && order_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, PG_ORDER_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // (',' order_item)*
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

  // ',' order_item
  private static boolean order_by_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_by_clause_3_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && order_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression (ASC | DESC | USING PgGeneratedParser.operator_ref)? (NULLS (FIRST | LAST))?
  static boolean order_item(PsiBuilder b, int l) {
    // One sort key: an expression, then an optional direction and an optional null placement, with
    // no node of its own. The two optional parts are tried only in that order, so in a NULLS FIRST
    // DESC the DESC is left after the item.
    if (!recursion_guard_(b, l, "order_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = PgExpressionParsing.value_expression(b, l + 1);
    r = r && order_item_1(b, l + 1);
    r = r && order_item_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC | USING PgGeneratedParser.operator_ref)?
  private static boolean order_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_item_1")) return false;
    order_item_1_0(b, l + 1);
    return true;
  }

  // (NULLS (FIRST | LAST))?
  private static boolean order_item_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_item_2")) return false;
    order_item_2_0(b, l + 1);
    return true;
  }

  // ASC | DESC | USING PgGeneratedParser.operator_ref
  private static boolean order_item_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_item_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ASC and DESC are single tokens; USING instead needs an operator reference from
    // PgGeneratedParser, as in ORDER BY a USING >.
    r = consumeToken(b, PG_ASC);
    if (!r) r = consumeToken(b, PG_DESC);
    if (!r) r = order_item_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NULLS (FIRST | LAST)
  private static boolean order_item_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_item_2_0")) return false;
    if (!nextTokenIs(b, PG_NULLS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NULLS must be followed by FIRST or LAST; NULLS alone rolls back and is left for the caller.
    r = consumeToken(b, PG_NULLS);
    r = r && order_item_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING PgGeneratedParser.operator_ref
  private static boolean order_item_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_item_1_0_2")) return false;
    if (!nextTokenIs(b, PG_USING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_USING);
    r = r && PgGeneratedParser.operator_ref(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FIRST | LAST
  private static boolean order_item_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "order_item_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_FIRST);
    if (!r) r = consumeToken(b, PG_LAST);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' query_expression ')'
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    // A query in parentheses. The pin comes after the inner query, so a '(' that does not open a
    // query fails and rolls back with nothing consumed, leaving the parenthesis to other readings.
    // Only a missing ')' after a complete query is kept and reported inside the
    // PG_PARENTHESIZED_QUERY_EXPRESSION.
    if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_LEFT_PAREN);
    r = r && query_expression(b, l + 1);
    p = r; // pin = 2
    r = r && consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, l, m, PG_PARENTHESIZED_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // PARTITION BY value_expression (',' value_expression)*
  public static boolean partition_by_clause(PsiBuilder b, int l) {
    // PARTITION BY and a comma list of expressions inside a window body, pinned on the keyword
    // pair. PARTITION BY dept, region reads dept first, then , region through the loop.
    if (!recursion_guard_(b, l, "partition_by_clause")) return false;
    if (!nextTokenIs(b, PG_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, PG_PARTITION, PG_BY);
    p = r; // pin = 1
    r = p && report_error_(b, PgExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && partition_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, PG_PARTITION_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // (',' value_expression)*
  private static boolean partition_by_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_by_clause_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!partition_by_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partition_by_clause_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' value_expression
  private static boolean partition_by_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_by_clause_3_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // with_clause? query_primary set_operation* order_by_clause? limit_clause*
  public static boolean query_expression(PsiBuilder b, int l) {
    // Full query: an optional WITH, a primary, set operations, ORDER BY and limit clauses, in that
    // fixed order. WITH x AS (...) SELECT a FROM x UNION ALL SELECT b FROM y ORDER BY 1 LIMIT 5
    // uses each part once. There is no pin, so a failure of query_primary rolls back a WITH clause
    // already read, which dml_statement depends on.
    if (!recursion_guard_(b, l, "query_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<query>");
    r = query_expression_0(b, l + 1);
    // ORDER BY and LIMIT are read here, after every set operation, so they attach to the combined
    // query; query_primary itself never reads them.
    r = r && query_primary(b, l + 1);
    r = r && query_expression_2(b, l + 1);
    r = r && query_expression_3(b, l + 1);
    r = r && query_expression_4(b, l + 1);
    exit_section_(b, l, m, PG_QUERY_EXPRESSION, r, false, null);
    return r;
  }

  // with_clause?
  private static boolean query_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_0")) return false;
    with_clause(b, l + 1);
    return true;
  }

  // set_operation*
  private static boolean query_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_2")) return false;
    int c = current_position_(b);
    while (true) {
      // Each set operation is a left section that wraps everything before it, so SELECT 1 UNION
      // SELECT 2 EXCEPT SELECT 3 nests as ((1 UNION 2) EXCEPT 3).
      if (!set_operation(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_expression_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // order_by_clause?
  private static boolean query_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_3")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  // limit_clause*
  private static boolean query_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_4")) return false;
    int c = current_position_(b);
    while (true) {
      if (!limit_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_expression_4", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // simple_query_expression | values_expression | explicit_table_expression | parenthesized_query_expression
  static boolean query_primary(PsiBuilder b, int l) {
    // Start of a query, building no node. The four forms open with SELECT, VALUES, TABLE and '('
    // respectively. After SELECT, simple_query_expression may also read INTO and the table
    // clauses.
    if (!recursion_guard_(b, l, "query_primary")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = simple_query_expression(b, l + 1);
    // VALUES lists and TABLE t are accepted wherever a primary is, including after UNION, since
    // union_expression and intersect_expression both call this method.
    if (!r) r = values_expression(b, l + 1);
    if (!r) r = explicit_table_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // RETURNING returning_item (',' returning_item)*
  public static boolean returning_clause(PsiBuilder b, int l) {
    // RETURNING and a comma list of result items, pinned on RETURNING; the INSERT, UPDATE and
    // DELETE bodies all use it.
    if (!recursion_guard_(b, l, "returning_clause")) return false;
    if (!nextTokenIs(b, PG_RETURNING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_RETURNING);
    p = r; // pin = 1
    r = r && report_error_(b, returning_item(b, l + 1));
    r = p && returning_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, PG_RETURNING_CLAUSE, r, p, null);
    return r || p;
  }

  // (',' returning_item)*
  private static boolean returning_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returning_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!returning_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "returning_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' returning_item
  private static boolean returning_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returning_clause_2_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && returning_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression select_alias_definition?
  static boolean returning_item(PsiBuilder b, int l) {
    // One RETURNING item: an expression with an optional alias. RETURNING id AS new_id attaches
    // the alias through select_alias_definition.
    if (!recursion_guard_(b, l, "returning_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = PgExpressionParsing.value_expression(b, l + 1);
    r = r && returning_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_definition?
  private static boolean returning_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returning_item_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // AS identifier | !alias_stop identifier
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    // Column alias after an expression: AS and a name, or a bare name not starting at SET or
    // WINDOW. The section is entered with _LEFT_, so the PG_SELECT_ALIAS_DEFINITION node also
    // takes in the node completed just before it, normally the item's expression.
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, null);
    r = select_alias_definition_0(b, l + 1);
    if (!r) r = select_alias_definition_1(b, l + 1);
    exit_section_(b, l, m, PG_SELECT_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // AS identifier
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    if (!nextTokenIs(b, PG_AS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_AS);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !alias_stop identifier
  private static boolean select_alias_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_alias_definition_1_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !alias_stop
  private static boolean select_alias_definition_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_1_0")) return false;
    boolean r;
    // Same negative lookahead as from_alias_definition_0_1_0: it reads nothing and passes only
    // when the next token is neither SET nor WINDOW.
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !alias_stop(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // SELECT select_option? select_item_list?
  public static boolean select_clause(PsiBuilder b, int l) {
    // SELECT clause, pinned on SELECT, with both the option and the item list optional. SELECT
    // alone is therefore a complete clause, while SELECT DISTINCT ON (a) a, b reads the option
    // DISTINCT ON (a) and then the items a and b.
    if (!recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, PG_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_SELECT);
    p = r; // pin = 1
    r = r && report_error_(b, select_clause_1(b, l + 1));
    r = p && select_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, PG_SELECT_CLAUSE, r, p, null);
    return r || p;
  }

  // select_option?
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    select_option(b, l + 1);
    return true;
  }

  // select_item_list?
  private static boolean select_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_2")) return false;
    select_item_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // INTO STRICT? variable_ref (',' variable_ref)*
  public static boolean select_into_clause(PsiBuilder b, int l) {
    // INTO variables of a query, pinned on INTO. INTO STRICT v1, v2 reads STRICT, then v1 as a
    // variable reference, then , v2. simple_query_expression reads it right after the select list.
    if (!recursion_guard_(b, l, "select_into_clause")) return false;
    if (!nextTokenIs(b, PG_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_INTO);
    p = r; // pin = 1
    r = r && report_error_(b, select_into_clause_1(b, l + 1));
    r = p && report_error_(b, parseReference(b, l + 1, SQL_VARIABLE_REFERENCE)) && r;
    r = p && select_into_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, PG_SELECT_INTO_CLAUSE, r, p, null);
    return r || p;
  }

  // STRICT?
  private static boolean select_into_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_1")) return false;
    consumeToken(b, PG_STRICT);
    return true;
  }

  // (',' variable_ref)*
  private static boolean select_into_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!select_into_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_into_clause_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' variable_ref
  private static boolean select_into_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_3_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && parseReference(b, l + 1, SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression select_alias_definition?
  static boolean select_item(PsiBuilder b, int l) {
    // One select-list entry: an expression with an optional alias, building no node.
    if (!recursion_guard_(b, l, "select_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = PgExpressionParsing.value_expression(b, l + 1);
    r = r && select_item_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // select_alias_definition?
  private static boolean select_item_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // select_item (',' select_item)*
  static boolean select_item_list(PsiBuilder b, int l) {
    // At least one item is required once the list is tried; select_clause makes the whole list
    // optional, so a SELECT with no items still passes.
    if (!recursion_guard_(b, l, "select_item_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_item(b, l + 1);
    r = r && select_item_list_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' select_item)*
  private static boolean select_item_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!select_item_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_item_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' select_item
  private static boolean select_item_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_item_list_1_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && select_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ALL | DISTINCT (ON '(' value_expression (',' value_expression)* ')')?
  public static boolean select_option(PsiBuilder b, int l) {
    // SELECT option: ALL, or DISTINCT with an optional ON list; success closes a PG_SELECT_OPTION
    // node. DISTINCT ON (a, b) reads DISTINCT, then ON and '(' together, the expressions a and ,
    // b, and ')'.
    if (!recursion_guard_(b, l, "select_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ALL);
    if (!r) r = select_option_1(b, l + 1);
    exit_section_(b, m, PG_SELECT_OPTION, r);
    return r;
  }

  // DISTINCT (ON '(' value_expression (',' value_expression)* ')')?
  private static boolean select_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_option_1")) return false;
    if (!nextTokenIs(b, PG_DISTINCT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_DISTINCT);
    r = r && select_option_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ON '(' value_expression (',' value_expression)* ')')?
  private static boolean select_option_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_option_1_1")) return false;
    select_option_1_1_0(b, l + 1);
    return true;
  }

  // ON '(' value_expression (',' value_expression)* ')'
  private static boolean select_option_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_option_1_1_0")) return false;
    if (!nextTokenIs(b, PG_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ON must be followed at once by '('. A missing parenthesis rolls back only the ON part,
    // leaving DISTINCT matched.
    r = consumeTokens(b, 0, PG_ON, PG_LEFT_PAREN);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    r = r && select_option_1_1_0_3(b, l + 1);
    r = r && consumeToken(b, PG_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' value_expression)*
  private static boolean select_option_1_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_option_1_1_0_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!select_option_1_1_0_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_option_1_1_0_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' value_expression
  private static boolean select_option_1_1_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_option_1_1_0_3_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // query_expression locking_clause*
  public static boolean select_statement(PsiBuilder b, int l) {
    // Query used as a statement: a query_expression followed by any number of locking clauses. The
    // short exit form has no pin, so if the query fails nothing stays consumed, and dml_statement
    // tries the next form.
    if (!recursion_guard_(b, l, "select_statement")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_expression(b, l + 1);
    r = r && select_statement_1(b, l + 1);
    exit_section_(b, m, PG_SELECT_STATEMENT, r);
    return r;
  }

  // locking_clause*
  private static boolean select_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!locking_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_statement_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // (column_short_ref | PgGeneratedParser.column_list_as_ref_list) '=' set_value
  public static boolean set_assignment(PsiBuilder b, int l) {
    // One SET assignment: a column or a parenthesized column list, '=', and a value. The pin comes
    // after '=', so a = with no value keeps a PG_SET_ASSIGNMENT node. A name without '=' rolls
    // back and ends the SET list.
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = set_assignment_0(b, l + 1);
    r = r && consumeToken(b, PG_OP_EQ);
    p = r; // pin = 2
    r = r && set_value(b, l + 1);
    exit_section_(b, l, m, PG_SET_ASSIGNMENT, r, p, null);
    return r || p;
  }

  // column_short_ref | PgGeneratedParser.column_list_as_ref_list
  private static boolean set_assignment_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A single column reference is tried before the column list; the list form covers assignments
    // such as (a, b) = (1, 2).
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = PgGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // SET set_assignment (',' set_assignment)*
  public static boolean set_clause(PsiBuilder b, int l) {
    // SET and a comma list of assignments, pinned on SET and shared by UPDATE and ON CONFLICT DO
    // UPDATE. SET a = 1, b = DEFAULT reads two assignments.
    if (!recursion_guard_(b, l, "set_clause")) return false;
    if (!nextTokenIs(b, PG_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_SET);
    p = r; // pin = 1
    r = r && report_error_(b, set_assignment(b, l + 1));
    r = p && set_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, PG_SET_CLAUSE, r, p, null);
    return r || p;
  }

  // (',' set_assignment)*
  private static boolean set_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!set_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' set_assignment
  private static boolean set_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause_2_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && set_assignment(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // union_expression | intersect_expression
  static boolean set_operation(PsiBuilder b, int l) {
    // One set operation: UNION and EXCEPT go to union_expression, INTERSECT to
    // intersect_expression. Neither is gated on its keyword before entering a section, so both are
    // tried in turn once the query has ended.
    if (!recursion_guard_(b, l, "set_operation")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = union_expression(b, l + 1);
    if (!r) r = intersect_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DEFAULT | value_expression
  static boolean set_value(PsiBuilder b, int l) {
    // Right side of a SET assignment. DEFAULT is tried before any expression, so SET a = DEFAULT
    // keeps the keyword.
    if (!recursion_guard_(b, l, "set_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_DEFAULT);
    if (!r) r = PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // select_clause select_into_clause? table_expression?
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    // SELECT-based query: the SELECT clause, optional INTO variables, and an optional table
    // expression. SELECT is the pin, so SELECT a FROM with nothing after it is still a
    // PG_SIMPLE_QUERY_EXPRESSION, with the error inside it.
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = select_clause(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, simple_query_expression_1(b, l + 1));
    r = p && simple_query_expression_2(b, l + 1) && r;
    exit_section_(b, l, m, PG_SIMPLE_QUERY_EXPRESSION, r, p, null);
    return r || p;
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

  /* ********************************************************** */
  // from_clause where_clause? group_by_clause? having_clause? window_clause? | where_clause group_by_clause? having_clause?
  public static boolean table_expression(PsiBuilder b, int l) {
    // Clauses after the select list, closing a PG_TABLE_EXPRESSION on success. The form with FROM
    // allows WHERE, GROUP BY, HAVING and WINDOW. Without FROM, WHERE must come first and WINDOW is
    // not read, so SELECT 1 WHERE true takes the second form.
    if (!recursion_guard_(b, l, "table_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_expression_0(b, l + 1);
    if (!r) r = table_expression_1(b, l + 1);
    exit_section_(b, m, PG_TABLE_EXPRESSION, r);
    return r;
  }

  // from_clause where_clause? group_by_clause? having_clause? window_clause?
  private static boolean table_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each optional clause after FROM is tried once in this fixed order, so in HAVING x GROUP BY y
    // the GROUP BY is left for the caller.
    r = from_clause(b, l + 1);
    r = r && table_expression_0_1(b, l + 1);
    r = r && table_expression_0_2(b, l + 1);
    r = r && table_expression_0_3(b, l + 1);
    r = r && table_expression_0_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // where_clause group_by_clause? having_clause?
  private static boolean table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = where_clause(b, l + 1);
    r = r && table_expression_1_1(b, l + 1);
    r = r && table_expression_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // where_clause?
  private static boolean table_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_0_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_0_2")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean table_expression_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_0_3")) return false;
    having_clause(b, l + 1);
    return true;
  }

  // window_clause?
  private static boolean table_expression_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_0_4")) return false;
    window_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_1_1")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean table_expression_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_1_2")) return false;
    having_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (LATERAL? function_table | ONLY? table_ref '*'? | LATERAL? parenthesized_query_expression) from_alias_definition?
  static boolean table_primary(PsiBuilder b, int l) {
    // One FROM source with an optional alias, building no node. The source is a table function, a
    // table name with optional ONLY and '*', or a parenthesized query; the function and the query
    // may be preceded by LATERAL.
    if (!recursion_guard_(b, l, "table_primary")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_primary_0(b, l + 1);
    // The alias applies to whichever branch matched: FROM f(1, 3) AS g(n) and FROM (SELECT 1) s
    // both end in from_alias_definition.
    r = r && table_primary_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LATERAL? function_table | ONLY? table_ref '*'? | LATERAL? parenthesized_query_expression
  private static boolean table_primary_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // a call is tried first: its name would otherwise be taken for a table's, and its arguments left unread
    r = table_primary_0_2(b, l + 1);
    // Only when no function call matches is the token read as a table name; ONLY t * and t both
    // match here.
    if (!r) r = table_primary_0_0(b, l + 1);
    // Last comes a parenthesized query. A LATERAL read by the function branch was rolled back with
    // it, so this branch reads LATERAL (SELECT ...) from its start.
    if (!r) r = table_primary_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // from_alias_definition?
  private static boolean table_primary_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  // ONLY? table_ref '*'?
  private static boolean table_primary_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_primary_0_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && table_primary_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LATERAL? parenthesized_query_expression
  private static boolean table_primary_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_primary_0_1_0(b, l + 1);
    r = r && parenthesized_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // LATERAL? function_table
  private static boolean table_primary_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_primary_0_2_0(b, l + 1);
    r = r && function_table(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ONLY?
  private static boolean table_primary_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_0_0_0")) return false;
    consumeToken(b, PG_ONLY);
    return true;
  }

  // '*'?
  private static boolean table_primary_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_0_0_2")) return false;
    consumeToken(b, PG_OP_MUL);
    return true;
  }

  // LATERAL?
  private static boolean table_primary_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_0_1_0")) return false;
    consumeToken(b, PG_LATERAL);
    return true;
  }

  // LATERAL?
  private static boolean table_primary_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_0_2_0")) return false;
    consumeToken(b, PG_LATERAL);
    return true;
  }

  /* ********************************************************** */
  // (UNION | EXCEPT) (ALL | DISTINCT)? query_primary
  public static boolean union_expression(PsiBuilder b, int l) {
    // UNION or EXCEPT step, pinned on the keyword. The section is entered with _LEFT_, so the
    // PG_UNION_EXPRESSION node takes in the query before it: in SELECT 1 UNION ALL SELECT 2 the
    // node covers both selects.
    if (!recursion_guard_(b, l, "union_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_, null);
    r = union_expression_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, union_expression_1(b, l + 1));
    r = p && query_primary(b, l + 1) && r;
    exit_section_(b, l, m, PG_UNION_EXPRESSION, r, p, null);
    return r || p;
  }

  // UNION | EXCEPT
  private static boolean union_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_UNION);
    if (!r) r = consumeToken(b, PG_EXCEPT);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ALL | DISTINCT)?
  private static boolean union_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_expression_1")) return false;
    union_expression_1_0(b, l + 1);
    return true;
  }

  // ALL | DISTINCT
  private static boolean union_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_expression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_ALL);
    if (!r) r = consumeToken(b, PG_DISTINCT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ONLY? table_ref '*'? from_alias_definition? set_clause from_clause? where_clause? returning_clause?
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    // Parses what follows UPDATE, pinned after the table reference. UPDATE ONLY t * AS x SET a =
    // DEFAULT FROM u WHERE x.id = u.id RETURNING a reads every part in order. SET is the only
    // required clause after the pin; if it is missing, the FROM, WHERE and RETURNING steps are
    // still attempted.
    if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = update_dml_instruction_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    p = r; // pin = 2
    r = r && report_error_(b, update_dml_instruction_2(b, l + 1));
    r = p && report_error_(b, update_dml_instruction_3(b, l + 1)) && r;
    // The optional alias is read before this step, and the bare-alias lookahead refuses SET; that
    // keeps UPDATE t SET a = 1 from reading SET as the alias.
    r = p && report_error_(b, set_clause(b, l + 1)) && r;
    r = p && report_error_(b, update_dml_instruction_5(b, l + 1)) && r;
    r = p && report_error_(b, update_dml_instruction_6(b, l + 1)) && r;
    r = p && update_dml_instruction_7(b, l + 1) && r;
    exit_section_(b, l, m, PG_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // ONLY?
  private static boolean update_dml_instruction_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_0")) return false;
    consumeToken(b, PG_ONLY);
    return true;
  }

  // '*'?
  private static boolean update_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_2")) return false;
    consumeToken(b, PG_OP_MUL);
    return true;
  }

  // from_alias_definition?
  private static boolean update_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_3")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  // from_clause?
  private static boolean update_dml_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_5")) return false;
    from_clause(b, l + 1);
    return true;
  }

  // where_clause?
  private static boolean update_dml_instruction_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_6")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // returning_clause?
  private static boolean update_dml_instruction_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_7")) return false;
    returning_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // UPDATE update_dml_instruction
  public static boolean update_statement(PsiBuilder b, int l) {
    // UPDATE is the pin, so the text becomes a PG_UPDATE_STATEMENT even if the instruction after
    // it fails.
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, PG_UPDATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_UPDATE);
    p = r; // pin = 1
    r = r && update_dml_instruction(b, l + 1);
    exit_section_(b, l, m, PG_UPDATE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // USING PgGeneratedParser.column_list_as_ref_list
  public static boolean using_clause(PsiBuilder b, int l) {
    // Join condition form USING (col, ...), pinned on USING; the column list is read by
    // PgGeneratedParser.column_list_as_ref_list.
    if (!recursion_guard_(b, l, "using_clause")) return false;
    if (!nextTokenIs(b, PG_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_USING);
    p = r; // pin = 1
    r = r && PgGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, PG_USING_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // USING from_item (',' from_item)*
  public static boolean using_table_list_clause(PsiBuilder b, int l) {
    // DELETE's USING list of further tables, pinned on USING. Each entry is a full from_item, so
    // USING a JOIN b ON x, c reads a join and then , c. Unlike from_clause, the commas here build
    // no join nodes.
    if (!recursion_guard_(b, l, "using_table_list_clause")) return false;
    if (!nextTokenIs(b, PG_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_USING);
    p = r; // pin = 1
    r = r && report_error_(b, from_item(b, l + 1));
    r = p && using_table_list_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, PG_USING_TABLE_LIST_CLAUSE, r, p, null);
    return r || p;
  }

  // (',' from_item)*
  private static boolean using_table_list_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_table_list_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!using_table_list_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "using_table_list_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' from_item
  private static boolean using_table_list_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_table_list_clause_2_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && from_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // VALUES values_row (',' values_row)*
  public static boolean values_expression(PsiBuilder b, int l) {
    // VALUES and a comma list of rows, pinned on VALUES. VALUES (1, 'a'), (2, DEFAULT) reads two
    // rows, and each row needs its own parentheses.
    if (!recursion_guard_(b, l, "values_expression")) return false;
    if (!nextTokenIs(b, PG_VALUES)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_VALUES);
    p = r; // pin = 1
    r = r && report_error_(b, values_row(b, l + 1));
    r = p && values_expression_2(b, l + 1) && r;
    exit_section_(b, l, m, PG_VALUES_EXPRESSION, r, p, null);
    return r || p;
  }

  // (',' values_row)*
  private static boolean values_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!values_expression_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "values_expression_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' values_row
  private static boolean values_expression_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression_2_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && values_row(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DEFAULT | value_expression
  static boolean values_item(PsiBuilder b, int l) {
    // One cell of a VALUES row; DEFAULT is tried before an expression, as in set_value.
    if (!recursion_guard_(b, l, "values_item")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_DEFAULT);
    if (!r) r = PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '(' values_item (',' values_item)* ')'
  public static boolean values_row(PsiBuilder b, int l) {
    // One parenthesized row, closing a node of type PG_PARENTHESIZED_EXPRESSION. The pin is the
    // '(', so (1, 2 without ')' still keeps the row node, and the items and ')' are each attempted
    // after any earlier failure.
    if (!recursion_guard_(b, l, "values_row")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, values_item(b, l + 1));
    r = p && report_error_(b, values_row_2(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, PG_PARENTHESIZED_EXPRESSION, r, p, null);
    return r || p;
  }

  // (',' values_item)*
  private static boolean values_row_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_row_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!values_row_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "values_row_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' values_item
  private static boolean values_row_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_row_2_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && values_item(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WHERE value_expression
  public static boolean where_clause(PsiBuilder b, int l) {
    // WHERE and one condition, pinned on WHERE; queries, UPDATE, DELETE, ON CONFLICT actions and
    // conflict targets all use it.
    if (!recursion_guard_(b, l, "where_clause")) return false;
    if (!nextTokenIs(b, PG_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_WHERE);
    p = r; // pin = 1
    r = r && PgExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, PG_WHERE_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '(' (!(PARTITION | ORDER | RANGE | ROWS | GROUPS) window_ref)? partition_by_clause? order_by_clause? frame_clause? ')'
  public static boolean window_body(PsiBuilder b, int l) {
    // Window specification in parentheses: an optional base window name, then optional PARTITION
    // BY, ORDER BY and frame parts, in that order. (w ORDER BY x ROWS 1 PRECEDING) reads w as a
    // window reference, then the order and the frame, while (PARTITION BY a) reads no name. '(' is
    // the pin, and the node is PG_WINDOW_SPECIFICATION.
    if (!recursion_guard_(b, l, "window_body")) return false;
    if (!nextTokenIs(b, PG_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, window_body_1(b, l + 1));
    r = p && report_error_(b, window_body_2(b, l + 1)) && r;
    r = p && report_error_(b, window_body_3(b, l + 1)) && r;
    r = p && report_error_(b, window_body_4(b, l + 1)) && r;
    r = p && consumeToken(b, PG_RIGHT_PAREN) && r;
    exit_section_(b, l, m, PG_WINDOW_SPECIFICATION, r, p, null);
    return r || p;
  }

  // (!(PARTITION | ORDER | RANGE | ROWS | GROUPS) window_ref)?
  private static boolean window_body_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_1")) return false;
    window_body_1_0(b, l + 1);
    return true;
  }

  // partition_by_clause?
  private static boolean window_body_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_2")) return false;
    partition_by_clause(b, l + 1);
    return true;
  }

  // order_by_clause?
  private static boolean window_body_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_3")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  // frame_clause?
  private static boolean window_body_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_4")) return false;
    frame_clause(b, l + 1);
    return true;
  }

  // !(PARTITION | ORDER | RANGE | ROWS | GROUPS) window_ref
  private static boolean window_body_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The name is taken only if the next token is none of the keywords that open the later parts,
    // so a body that starts with one of them is left for the clause that keyword opens.
    r = window_body_1_0_0(b, l + 1);
    // The name becomes a PG_WINDOW_REFERENCE from PostgresqlElementTypes.Extra rather than one of
    // the SQL reference types used elsewhere here.
    r = r && parseReference(b, l + 1, PostgresqlElementTypes.Extra.PG_WINDOW_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(PARTITION | ORDER | RANGE | ROWS | GROUPS)
  private static boolean window_body_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_1_0_0")) return false;
    boolean r;
    // _NOT_ section: it passes only when none of the five keywords follows, and always gives back
    // any token the check read.
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !window_body_1_0_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // PARTITION | ORDER | RANGE | ROWS | GROUPS
  private static boolean window_body_1_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_body_1_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_PARTITION);
    if (!r) r = consumeToken(b, PG_ORDER);
    if (!r) r = consumeToken(b, PG_RANGE);
    if (!r) r = consumeToken(b, PG_ROWS);
    if (!r) r = consumeToken(b, PG_GROUPS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WINDOW window_definition (',' window_definition)*
  public static boolean window_clause(PsiBuilder b, int l) {
    // WINDOW and a comma list of named windows, pinned on WINDOW. WINDOW w AS (ORDER BY a), v AS
    // (w) reads two definitions. It is reached only from the FROM form of table_expression.
    if (!recursion_guard_(b, l, "window_clause")) return false;
    if (!nextTokenIs(b, PG_WINDOW)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_WINDOW);
    p = r; // pin = 1
    r = r && report_error_(b, window_definition(b, l + 1));
    r = p && window_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, PG_WINDOW_CLAUSE, r, p, null);
    return r || p;
  }

  // (',' window_definition)*
  private static boolean window_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_clause_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!window_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "window_clause_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' window_definition
  private static boolean window_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "window_clause_2_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && window_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // identifier AS window_body
  static boolean window_definition(PsiBuilder b, int l) {
    // One named window: a name, AS, and a window body, building no node. It is pinned after AS, so
    // a comma not followed by a name and AS rolls back out of the WINDOW list.
    if (!recursion_guard_(b, l, "window_definition")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = parseIdentifier(b, l + 1);
    r = r && consumeToken(b, PG_AS);
    p = r; // pin = 2
    r = r && window_body(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WITH RECURSIVE? named_query_definition (',' named_query_definition)*
  public static boolean with_clause(PsiBuilder b, int l) {
    // WITH, an optional RECURSIVE, and one or more named queries separated by commas, pinned on
    // WITH. WITH RECURSIVE t(n) AS (SELECT 1), u AS (SELECT 2) reads RECURSIVE, then t and u.
    if (!recursion_guard_(b, l, "with_clause")) return false;
    if (!nextTokenIs(b, PG_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, PG_WITH);
    p = r; // pin = 1
    r = r && report_error_(b, with_clause_1(b, l + 1));
    r = p && report_error_(b, named_query_definition(b, l + 1)) && r;
    r = p && with_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, PG_WITH_CLAUSE, r, p, null);
    return r || p;
  }

  // RECURSIVE?
  private static boolean with_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_clause_1")) return false;
    consumeToken(b, PG_RECURSIVE);
    return true;
  }

  // (',' named_query_definition)*
  private static boolean with_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_clause_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!with_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "with_clause_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' named_query_definition
  private static boolean with_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_clause_3_0")) return false;
    if (!nextTokenIs(b, PG_COMMA)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, PG_COMMA);
    r = r && named_query_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // with_clause (insert_statement | update_statement | delete_statement)
  public static boolean with_dml_statement(PsiBuilder b, int l) {
    // WITH followed by INSERT, UPDATE or DELETE. The with clause is the pin, so once it is read
    // the method succeeds and builds a PG_WITH_DML_STATEMENT even if no such statement follows.
    // dml_statement tries this form last, after select_statement has had its chance at the same
    // WITH.
    if (!recursion_guard_(b, l, "with_dml_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = with_clause(b, l + 1);
    p = r; // pin = 1
    r = r && with_dml_statement_1(b, l + 1);
    exit_section_(b, l, m, PG_WITH_DML_STATEMENT, r, p, null);
    return r || p;
  }

  // insert_statement | update_statement | delete_statement
  private static boolean with_dml_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "with_dml_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The three statements open with distinct keywords, so their order here does not change which
    // one matches.
    r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
}
