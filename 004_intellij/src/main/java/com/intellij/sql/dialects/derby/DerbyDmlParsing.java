/*
 * Parses Derby SQL data-manipulation statements on an IntelliJ PsiBuilder token stream, building
 * PSI markers for SELECT queries, INSERT, UPDATE, DELETE, TRUNCATE TABLE and the RENAME forms.
 * Control enters at dml_statement and descends by recursive calls: queries go query_expression →
 * query_factor → query_primary → simple_query_expression or values_expression, and FROM clauses go
 * comma_join_expression → from_table → table_factor and join_expression. All methods share one
 * builder, so its position, open markers and error state carry from call to call. Each marker
 * opened by enter_section_ is closed by the matching exit_section_ in the same method, which
 * either keeps the node or rolls back its tokens.
 */
package com.intellij.sql.dialects.derby;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.derby.DerbyTypes.*;

/**
 * Only static methods, each taking the builder b and a depth l that every nested call raises by
 * one. For example, dml_statement at l = 0 calls select_statement at 1, query_expression at 2,
 * query_factor at 3, query_primary at 4 and simple_query_expression at 5. recursion_guard_ checks
 * this depth so runaway recursion fails instead of overflowing the stack. A method returns true
 * when its construct matched, or when it was pinned and kept a partial node with reported errors.
 */
public class DerbyDmlParsing {
  // DERBY_ALL | DERBY_DISTINCT
  static boolean all_distinct(PsiBuilder b, int l) {
    // nextTokenIs rejects at once when the token is neither ALL nor DISTINCT, so no marker is
    // opened. After that exactly one of the two consumeToken calls succeeds. The section has no
    // element type, so the keyword becomes a direct child of the caller's node.
    if (!recursion_guard_(b, l, "all_distinct")) return false;
    if (!nextTokenIs(b, "", DERBY_ALL, DERBY_DISTINCT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_ALL);
    if (!r) r = consumeToken(b, DERBY_DISTINCT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // from_table ( ',' from_table )*
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression")) return false;
    boolean r;
    // _COLLAPSE_ lets the library fold this node into an inner node that already covers the same
    // text, so a lone table need not gain an extra DERBY_JOIN_EXPRESSION wrapper. A list such as
    // "a, b" spans both tables and stays wrapped.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<comma join expression>");
    r = from_table(b, l + 1);
    r = r && comma_join_expression_1(b, l + 1);
    exit_section_(b, l, m, DERBY_JOIN_EXPRESSION, r, false, null);
    return r;
  }

  // ( ',' from_table )*
  private static boolean comma_join_expression_1(PsiBuilder b, int l) {
    // Each pass parses one comma and table pair. The loop ends at the first pass that fails, which
    // leaves the builder at that comma. It also ends at a pass that consumed no tokens, which
    // empty_element_parsed_guard_ detects so it cannot spin forever. The method returns true even
    // after zero pairs, because the repetition is optional.
    if (!recursion_guard_(b, l, "comma_join_expression_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!comma_join_expression_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "comma_join_expression_1", c)) break;
    }
    return true;
  }

  // ',' from_table
  private static boolean comma_join_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1_0")) return false;
    boolean r;
    // Unpinned, so a comma followed by something that is not a table rolls back the comma as well.
    // The loop above then stops before the comma and leaves it for the caller.
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_COMMA);
    r = r && from_table(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ',' row_constructor
  static boolean comma_row_constructor(PsiBuilder b, int l) {
    // Pinned on the comma. Once ',' is consumed, the method returns true even if no row follows,
    // and report_error_ records the missing row_constructor instead of backtracking. The
    // clearVariants call runs only when the comma matched, and its result is folded into r.
    if (!recursion_guard_(b, l, "comma_row_constructor")) return false;
    if (!nextTokenIs(b, DERBY_COMMA)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_COMMA);
    p = r; // pin = 1
    r = r && report_error_(b, row_constructor(b, l + 1));
    r = p && clearVariants(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // delete_from_clause dml_where_clause?
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    // DELETE itself was consumed by delete_statement, so this method starts at FROM. It is pinned
    // on the FROM clause, so a DELETE with a broken WHERE still yields a DERBY_DML_INSTRUCTION
    // node, the same node type the insert and update instructions produce.
    if (!recursion_guard_(b, l, "delete_dml_instruction")) return false;
    if (!nextTokenIs(b, DERBY_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = delete_from_clause(b, l + 1);
    p = r; // pin = 1
    r = r && delete_dml_instruction_1(b, l + 1);
    exit_section_(b, l, m, DERBY_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // dml_where_clause?
  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    // Optional item: the result of dml_where_clause is ignored and true is returned, so a missing
    // WHERE is not an error. A WHERE that fails after its keyword is still kept, because
    // dml_where_clause is pinned on it.
    if (!recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DERBY_FROM table_or_table_alias
  public static boolean delete_from_clause(PsiBuilder b, int l) {
    // Produces DERBY_FROM_CLAUSE like from_clause, but holds a single table reference with an
    // optional table alias instead of a comma join list. For example, "FROM t x" yields the
    // reference t followed by an alias definition for x, provided alias_condition accepts x.
    if (!recursion_guard_(b, l, "delete_from_clause")) return false;
    if (!nextTokenIs(b, DERBY_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_FROM);
    p = r; // pin = 1
    r = r && table_or_table_alias(b, l + 1);
    exit_section_(b, l, m, DERBY_FROM_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DERBY_DELETE delete_dml_instruction
  public static boolean delete_statement(PsiBuilder b, int l) {
    // Not pinned. delete_dml_instruction returns false only when FROM does not follow (or the
    // depth guard trips), and in that case DELETE is rolled back and dml_statement moves on to its
    // next alternative. Once FROM follows, the pinned instruction makes this succeed.
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    if (!nextTokenIs(b, DERBY_DELETE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_DELETE);
    r = r && delete_dml_instruction(b, l + 1);
    exit_section_(b, m, DERBY_DELETE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // select_statement | insert_statement | update_statement | delete_statement | truncate_table_statement | rename_column_statement | rename_index_statement | rename_table_statement
  public static boolean dml_statement(PsiBuilder b, int l) {
    // The alternatives are tried in order, and the first one that returns true wins. Every
    // alternative after select_statement starts with a nextTokenIs check on its leading keyword,
    // so a mismatch is rejected before it opens a marker.
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<dml statement>");
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = truncate_table_statement(b, l + 1);
    // The three RENAME forms share their first keyword. When the second keyword does not match,
    // that method's section closes unpinned and rolls RENAME back. For example, "RENAME TABLE a TO
    // b" fails in the column and index methods and is parsed here by rename_table_statement.
    if (!r) r = rename_column_statement(b, l + 1);
    if (!r) r = rename_index_statement(b, l + 1);
    if (!r) r = rename_table_statement(b, l + 1);
    exit_section_(b, l, m, DERBY_DML_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DERBY_WHERE ( DERBY_CURRENT DERBY_OF cursor_reference | simple_expression )
  public static boolean dml_where_clause(PsiBuilder b, int l) {
    // Used by the UPDATE and DELETE instructions. Unlike where_clause, it also accepts CURRENT OF
    // followed by a cursor reference. It is pinned on WHERE, so "WHERE" with no valid condition
    // after it still keeps a DERBY_WHERE_CLAUSE node and reports an error.
    if (!recursion_guard_(b, l, "dml_where_clause")) return false;
    if (!nextTokenIs(b, DERBY_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_WHERE);
    p = r; // pin = 1
    r = r && dml_where_clause_1(b, l + 1);
    exit_section_(b, l, m, DERBY_WHERE_CLAUSE, r, p, null);
    return r || p;
  }

  // DERBY_CURRENT DERBY_OF cursor_reference | simple_expression
  private static boolean dml_where_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The cursor form is tried first. If CURRENT and OF are not both present, its section rolls
    // back and the same tokens are parsed as an ordinary expression instead.
    r = dml_where_clause_1_0(b, l + 1);
    if (!r) r = parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, m, null, r);
    return r;
  }

  // DERBY_CURRENT DERBY_OF cursor_reference
  private static boolean dml_where_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0 allows no partial acceptance: CURRENT without OF makes the pair fail and no error is
    // reported here, which leaves room for the expression alternative.
    r = consumeTokens(b, 0, DERBY_CURRENT, DERBY_OF);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DERBY_TABLE '(' database_function ')'
  public static boolean explicit_table_expression(PsiBuilder b, int l) {
    // All four parts are required in sequence and nothing is pinned. So TABLE not followed by '('
    // rolls back fully, and table_factor_0 goes on to its other alternatives.
    if (!recursion_guard_(b, l, "explicit_table_expression")) return false;
    if (!nextTokenIs(b, DERBY_TABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_TABLE);
    r = r && consumeToken(b, DERBY_LEFT_PAREN);
    // The flag passed as true is forwarded unchanged to parseDatabaseFunction.
    r = r && parseDatabaseFunction(b, l + 1, true);
    r = r && consumeToken(b, DERBY_RIGHT_PAREN);
    exit_section_(b, m, DERBY_EXPLICIT_TABLE_EXPRESSION, r);
    return r;
  }

  /* ********************************************************** */
  // DERBY_AS? alias_condition !(offset_clause) identifier column_alias_list?
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition")) return false;
    boolean r;
    // _LEFT_ makes the finished alias node start at the node completed just before it, so it wraps
    // the table factor it names instead of sitting beside it. All four steps must pass, and a
    // failure rolls back the whole section, including a consumed AS, so the caller sees no alias.
    Marker m = enter_section_(b, l, _LEFT_, "<from alias definition>");
    r = from_alias_definition_0(b, l + 1);
    r = r && DerbyGeneratedParser.alias_condition(b, l + 1);
    r = r && from_alias_definition_2(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    r = r && from_alias_definition_4(b, l + 1);
    exit_section_(b, l, m, DERBY_FROM_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // DERBY_AS?
  private static boolean from_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_0")) return false;
    consumeToken(b, DERBY_AS);
    return true;
  }

  // !(offset_clause)
  private static boolean from_alias_definition_2(PsiBuilder b, int l) {
    // Negative lookahead. The _NOT_ section always undoes whatever offset_clause consumed, and it
    // succeeds only when offset_clause failed. Text that parses as an offset clause is therefore
    // left for table_op_tail instead of being read as an alias name.
    if (!recursion_guard_(b, l, "from_alias_definition_2")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !from_alias_definition_2_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // offset_clause
  private static boolean from_alias_definition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = DerbyDdlParsing.offset_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_alias_list?
  private static boolean from_alias_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_4")) return false;
    // An optional column alias list after the alias name; its result is ignored.
    DerbyDdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DERBY_FROM comma_join_expression
  public static boolean from_clause(PsiBuilder b, int l) {
    // Pinned on FROM. A FROM with no parsable table still produces a DERBY_FROM_CLAUSE node with
    // an error, and the method returns true.
    if (!recursion_guard_(b, l, "from_clause")) return false;
    if (!nextTokenIs(b, DERBY_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_FROM);
    p = r; // pin = 1
    r = r && comma_join_expression(b, l + 1);
    exit_section_(b, l, m, DERBY_FROM_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_factor from_alias_definition? join_expression* | oj_join_expression
  static boolean from_table(PsiBuilder b, int l) {
    // There are two alternatives: a table factor with optional alias and trailing joins, or a
    // brace-delimited OJ join. from_table_0 is pinned on table_factor, so it returns false only
    // when no table factor matches here. Only then is oj_join_expression tried.
    if (!recursion_guard_(b, l, "from_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_table_0(b, l + 1);
    if (!r) r = oj_join_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_factor from_alias_definition? join_expression*
  private static boolean from_table_0(PsiBuilder b, int l) {
    // Pinned after table_factor. A failing alias or join keeps the table and reports the error
    // instead of undoing the whole from_table. The join loop runs even when the alias step failed,
    // because p rather than r guards it.
    if (!recursion_guard_(b, l, "from_table_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = table_factor(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, from_table_0_1(b, l + 1));
    r = p && from_table_0_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // from_alias_definition?
  private static boolean from_table_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table_0_1")) return false;
    // Another optional alias attempt after the one table_factor already makes; its result is
    // ignored.
    from_alias_definition(b, l + 1);
    return true;
  }

  // join_expression*
  private static boolean from_table_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table_0_2")) return false;
    // Each successful join_expression wraps the node before it through _LEFT_. For example, "a
    // JOIN b ON x JOIN c ON y" nests as ((a JOIN b ON x) JOIN c ON y). The empty-progress guard
    // ends the loop if a pass consumed nothing.
    while (true) {
      int c = current_position_(b);
      if (!join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "from_table_0_2", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // DERBY_GROUP DERBY_BY ( DERBY_ROLLUP '(' column_long_list ')' | column_long_list )
  public static boolean group_by_clause(PsiBuilder b, int l) {
    // Pinned once GROUP BY is read. Passing 1 to consumeTokens means that after GROUP matches, a
    // missing BY is reported as an error instead of undoing GROUP.
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    if (!nextTokenIs(b, DERBY_GROUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 1, DERBY_GROUP, DERBY_BY);
    p = r; // pin = 1
    r = r && group_by_clause_2(b, l + 1);
    exit_section_(b, l, m, DERBY_GROUP_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // DERBY_ROLLUP '(' column_long_list ')' | column_long_list
  private static boolean group_by_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The ROLLUP form is tried before the plain column list. If ROLLUP is not followed by the full
    // parenthesised list, its section rolls back and the tokens are reread as a plain list.
    r = group_by_clause_2_0(b, l + 1);
    if (!r) r = DerbyGeneratedParser.column_long_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DERBY_ROLLUP '(' column_long_list ')'
  private static boolean group_by_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_ROLLUP);
    r = r && consumeToken(b, DERBY_LEFT_PAREN);
    r = r && DerbyGeneratedParser.column_long_list(b, l + 1);
    r = r && consumeToken(b, DERBY_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DERBY_HAVING simple_expression
  public static boolean having_clause(PsiBuilder b, int l) {
    // Pinned on HAVING, so a missing or broken condition keeps the clause node and reports the
    // error.
    if (!recursion_guard_(b, l, "having_clause")) return false;
    if (!nextTokenIs(b, DERBY_HAVING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_HAVING);
    p = r; // pin = 1
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, l, m, DERBY_HAVING_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // insert_into_clause query_expression
  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    // INSERT was consumed by insert_statement, so this starts at INTO and is pinned on the INTO
    // clause. The rows come from query_expression, which covers both VALUES lists and SELECT
    // queries through query_primary.
    if (!recursion_guard_(b, l, "insert_dml_instruction")) return false;
    if (!nextTokenIs(b, DERBY_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = insert_into_clause(b, l + 1);
    p = r; // pin = 1
    r = r && query_expression(b, l + 1);
    exit_section_(b, l, m, DERBY_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DERBY_INTO insert_into_target
  static boolean insert_into_clause(PsiBuilder b, int l) {
    // The section has no element type, so INTO and the target become direct children of the
    // instruction node. It is pinned on INTO, so a missing target is reported without losing the
    // keyword.
    if (!recursion_guard_(b, l, "insert_into_clause")) return false;
    if (!nextTokenIs(b, DERBY_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_INTO);
    p = r; // pin = 1
    r = r && insert_into_target(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // !('(' DERBY_SELECT)
  static boolean insert_into_column_list_condition(PsiBuilder b, int l) {
    // Passes only when the next token is '(' but '(' is not directly followed by SELECT. So
    // "INSERT INTO t (a, b) VALUES (1, 2)" reads (a, b) as the column list. In "INSERT INTO t
    // (SELECT ...)", the condition fails and the parenthesised query goes to query_expression
    // instead.
    if (!recursion_guard_(b, l, "insert_into_column_list_condition")) return false;
    if (!nextTokenIsFast(b, DERBY_LEFT_PAREN)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NOT_, null);
    // The _NOT_ section rolls back the probe's tokens whether or not it matched, so only its
    // outcome is used.
    r = !insert_into_column_list_condition_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // '(' DERBY_SELECT
  private static boolean insert_into_column_list_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, DERBY_LEFT_PAREN);
    r = r && consumeToken(b, DERBY_SELECT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // reference [insert_into_column_list_condition column_list_as_ref_list]
  public static boolean insert_into_target(PsiBuilder b, int l) {
    // With no column list, the node holds only the table reference, and _COLLAPSE_ lets the
    // library fold it into that reference instead of keeping a separate DERBY_TABLE_COLUMN_LIST
    // wrapper.
    if (!recursion_guard_(b, l, "insert_into_target")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<insert into target>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && insert_into_target_1(b, l + 1);
    exit_section_(b, l, m, DERBY_TABLE_COLUMN_LIST, r, false, null);
    return r;
  }

  // [insert_into_column_list_condition column_list_as_ref_list]
  private static boolean insert_into_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1")) return false;
    // Optional: the column list is attempted only when the condition passes. A failure rolls back
    // to just after the table reference, and true is still returned.
    insert_into_target_1_0(b, l + 1);
    return true;
  }

  // insert_into_column_list_condition column_list_as_ref_list
  private static boolean insert_into_target_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = insert_into_column_list_condition(b, l + 1);
    r = r && DerbyGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DERBY_INSERT insert_dml_instruction
  public static boolean insert_statement(PsiBuilder b, int l) {
    // Not pinned on INSERT. If INTO does not follow, insert_dml_instruction returns false and
    // INSERT is rolled back, so dml_statement can try its remaining alternatives.
    if (!recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, DERBY_INSERT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_INSERT);
    r = r && insert_dml_instruction(b, l + 1);
    exit_section_(b, m, DERBY_INSERT_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // intersect_op query_primary table_op_tail
  public static boolean intersect_expression(PsiBuilder b, int l) {
    // _LEFT_ makes the intersect node wrap the query primary completed just before it, so the left
    // operand becomes its first child. It is pinned on the INTERSECT operator. A missing right
    // operand is reported, and table_op_tail is still parsed because p guards it.
    if (!recursion_guard_(b, l, "intersect_expression")) return false;
    if (!nextTokenIs(b, DERBY_INTERSECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_, null);
    r = intersect_op(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, query_primary(b, l + 1));
    r = p && table_op_tail(b, l + 1) && r;
    exit_section_(b, l, m, DERBY_INTERSECT_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DERBY_INTERSECT all_distinct?
  static boolean intersect_op(PsiBuilder b, int l) {
    // The optional ALL or DISTINCT after INTERSECT never makes this fail; only a missing INTERSECT
    // does.
    if (!recursion_guard_(b, l, "intersect_op")) return false;
    if (!nextTokenIs(b, DERBY_INTERSECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_INTERSECT);
    r = r && intersect_op_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // all_distinct?
  private static boolean intersect_op_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "intersect_op_1")) return false;
    all_distinct(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DERBY_CROSS DERBY_JOIN | DERBY_NATURAL join_op
  static boolean join2_op(PsiBuilder b, int l) {
    // CROSS JOIN is matched with parseTokens, which rolls back CROSS when JOIN does not follow.
    // NATURAL is then followed by any join_op form, for example "NATURAL LEFT OUTER JOIN".
    if (!recursion_guard_(b, l, "join2_op")) return false;
    if (!nextTokenIs(b, "", DERBY_CROSS, DERBY_NATURAL)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, DERBY_CROSS, DERBY_JOIN);
    if (!r) r = join2_op_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DERBY_NATURAL join_op
  private static boolean join2_op_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join2_op_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_NATURAL);
    r = r && join_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DERBY_ON simple_expression
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    // Pinned on ON, so a join condition that fails to parse still keeps the clause node with an
    // error.
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!nextTokenIs(b, DERBY_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_ON);
    p = r; // pin = 1
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, l, m, DERBY_JOIN_CONDITION_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // join_op from_table (join_condition_clause | using_clause)? | join2_op table_primary
  public static boolean join_expression(PsiBuilder b, int l) {
    // _LEFT_ makes each join node start at the node completed just before it, usually the
    // left-hand table or an earlier join, which becomes its first child. The condition-taking form
    // is tried before the CROSS or NATURAL form, whose right side is a table_primary with no ON or
    // USING.
    if (!recursion_guard_(b, l, "join_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, "<join>");
    r = join_expression_0(b, l + 1);
    if (!r) r = join_expression_1(b, l + 1);
    exit_section_(b, l, m, DERBY_JOIN_EXPRESSION, r, false, null);
    return r;
  }

  // join_op from_table (join_condition_clause | using_clause)?
  private static boolean join_expression_0(PsiBuilder b, int l) {
    // The from_table called here runs its own join loop. So a join that follows the right-hand
    // table with no condition in between attaches to that table first: "a JOIN b JOIN c ON y"
    // gives the ON clause to b JOIN c, which then becomes the right side of the join from a.
    if (!recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = join_op(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, from_table(b, l + 1));
    // p guards the optional condition, so ON or USING is still parsed after a broken right-hand
    // table has been reported.
    r = p && join_expression_0_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (join_condition_clause | using_clause)?
  private static boolean join_expression_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_0_2")) return false;
    join_expression_0_2_0(b, l + 1);
    return true;
  }

  // join_condition_clause | using_clause
  private static boolean join_expression_0_2_0(PsiBuilder b, int l) {
    // ON is tried before USING. Each checks its own keyword with nextTokenIs, so at most one can
    // start here.
    if (!recursion_guard_(b, l, "join_expression_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_condition_clause(b, l + 1);
    if (!r) r = using_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // join2_op table_primary
  private static boolean join_expression_1(PsiBuilder b, int l) {
    // Pinned on the operator, so "CROSS JOIN" with no table after it keeps a join node and reports
    // the missing operand.
    if (!recursion_guard_(b, l, "join_expression_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = join2_op(b, l + 1);
    p = r; // pin = 1
    r = r && table_primary(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DERBY_INNER DERBY_JOIN
  //             | (DERBY_LEFT | DERBY_RIGHT) DERBY_OUTER DERBY_JOIN
  //             | DERBY_LEFT DERBY_JOIN
  //             | DERBY_RIGHT DERBY_JOIN
  //             | DERBY_JOIN
  static boolean join_op(PsiBuilder b, int l) {
    // Order matters. LEFT or RIGHT OUTER JOIN is tried before LEFT JOIN and RIGHT JOIN. Failed
    // attempts roll back what they consumed, so "LEFT JOIN" first fails the OUTER form, losing its
    // LEFT, and is then matched by the LEFT JOIN pair. A bare JOIN is the last resort.
    if (!recursion_guard_(b, l, "join_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseTokens(b, 0, DERBY_INNER, DERBY_JOIN);
    if (!r) r = join_op_1(b, l + 1);
    if (!r) r = parseTokens(b, 0, DERBY_LEFT, DERBY_JOIN);
    if (!r) r = parseTokens(b, 0, DERBY_RIGHT, DERBY_JOIN);
    if (!r) r = consumeToken(b, DERBY_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DERBY_LEFT | DERBY_RIGHT) DERBY_OUTER DERBY_JOIN
  private static boolean join_op_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LEFT or RIGHT, then OUTER JOIN. If OUTER is missing, this section rolls back the LEFT or
    // RIGHT so the next alternative in join_op starts from that keyword again.
    r = join_op_1_0(b, l + 1);
    r = r && consumeTokens(b, 0, DERBY_OUTER, DERBY_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // DERBY_LEFT | DERBY_RIGHT
  private static boolean join_op_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_LEFT);
    if (!r) r = consumeToken(b, DERBY_RIGHT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // '{' DERBY_OJ from_table '}'
  public static boolean oj_join_expression(PsiBuilder b, int l) {
    // There is no nextTokenIs check, and '{' and '}' are matched by token text. The pin is set
    // only after '{', OJ and from_table have all matched, so a missing '}' is the only failure
    // that keeps the node; any earlier failure rolls back.
    if (!recursion_guard_(b, l, "oj_join_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<oj join expression>");
    r = consumeToken(b, "{");
    r = r && consumeToken(b, DERBY_OJ);
    r = r && from_table(b, l + 1);
    p = r; // pin = 3
    r = r && consumeToken(b, "}");
    exit_section_(b, l, m, DERBY_JOIN_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '(' parenthesized_query_item ')'
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    // Pinned on '('. A failed inner item is reported, and the closing ')' is still attempted
    // because p guards it, so the parentheses stay paired in the tree.
    if (!recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, parenthesized_query_item(b, l + 1));
    r = p && consumeToken(b, DERBY_RIGHT_PAREN) && r;
    exit_section_(b, l, m, DERBY_PARENTHESIZED_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // query_expression
  static boolean parenthesized_query_item(PsiBuilder b, int l) {
    // Produces no node; it exists to attach a recovery rule. If query_expression fails,
    // exit_section_ skips tokens into an error node for as long as paren_semicolon_recover_parser_
    // returns true. The caller's ')' check then resumes after the skipped tokens.
    if (!recursion_guard_(b, l, "parenthesized_query_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = query_expression(b, l + 1);
    exit_section_(b, l, m, null, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // '(' parenthesized_table_item ')'
  public static boolean parenthesized_table_expression(PsiBuilder b, int l) {
    // Same shape as parenthesized_query_expression, but the content may also be a join tree, and
    // the node type is DERBY_PARENTHESIZED_TABLE_EXPRESSION.
    if (!recursion_guard_(b, l, "parenthesized_table_expression")) return false;
    if (!nextTokenIs(b, DERBY_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_LEFT_PAREN);
    p = r; // pin = 1
    r = r && report_error_(b, parenthesized_table_item(b, l + 1));
    r = p && consumeToken(b, DERBY_RIGHT_PAREN) && r;
    exit_section_(b, l, m, DERBY_PARENTHESIZED_TABLE_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // query_expression | from_table
  static boolean parenthesized_table_item(PsiBuilder b, int l) {
    // A query is tried first and then a from_table. So "(SELECT * FROM t)" becomes a query, while
    // "(a JOIN b ON x)" falls through to from_table. Recovery applies only when both fail.
    if (!recursion_guard_(b, l, "parenthesized_table_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = query_expression(b, l + 1);
    if (!r) r = from_table(b, l + 1);
    exit_section_(b, l, m, null, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // query_factor ( union_expression )*
  public static boolean query_expression(PsiBuilder b, int l) {
    // Precedence comes from nesting: INTERSECT is looped inside query_factor, while UNION and
    // EXCEPT are looped here. "A UNION B INTERSECT C" therefore parses as A followed by a union
    // whose right operand is the factor "B INTERSECT C". _COLLAPSE_ lets a query with no union
    // avoid an extra DERBY_QUERY_EXPRESSION wrapper.
    if (!recursion_guard_(b, l, "query_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<query expression>");
    r = query_factor(b, l + 1);
    r = r && query_expression_1(b, l + 1);
    exit_section_(b, l, m, DERBY_QUERY_EXPRESSION, r, false, null);
    return r;
  }

  // ( union_expression )*
  private static boolean query_expression_1(PsiBuilder b, int l) {
    // Each union_expression wraps everything parsed before it through _LEFT_, so "A UNION B EXCEPT
    // C" nests as ((A UNION B) EXCEPT C). The loop stops at the first non-match or at a pass with
    // no progress.
    if (!recursion_guard_(b, l, "query_expression_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!union_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_expression_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // query_primary ( intersect_expression )*
  static boolean query_factor(PsiBuilder b, int l) {
    // No node of its own. It binds INTERSECT operands tighter than the UNION and EXCEPT handled by
    // query_expression.
    if (!recursion_guard_(b, l, "query_factor")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_primary(b, l + 1);
    r = r && query_factor_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( intersect_expression )*
  private static boolean query_factor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_factor_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!intersect_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_factor_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // values_expression | simple_query_expression | parenthesized_query_expression table_op_tail
  static boolean query_primary(PsiBuilder b, int l) {
    // VALUES and SELECT forms check their leading keyword, so they cost one lookahead each when
    // absent. The parenthesised form comes last and accepts a trailing ORDER BY, OFFSET or FETCH
    // FIRST through table_op_tail, as in "(SELECT ...) ORDER BY x".
    if (!recursion_guard_(b, l, "query_primary")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = values_expression(b, l + 1);
    if (!r) r = simple_query_expression(b, l + 1);
    if (!r) r = query_primary_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // parenthesized_query_expression table_op_tail
  private static boolean query_primary_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_primary_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parenthesized_query_expression(b, l + 1);
    r = r && table_op_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // column_reference DERBY_TO identifier
  public static boolean rename_column_rename_clause(PsiBuilder b, int l) {
    // Pinned after the column reference. A missing TO is reported, and the new name is still tried
    // because p guards it. Builds the same DERBY_RENAME_TO_CLAUSE node as the index and table
    // variants.
    if (!recursion_guard_(b, l, "rename_column_rename_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<rename column rename clause>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, DERBY_TO));
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, DERBY_RENAME_TO_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DERBY_RENAME DERBY_COLUMN rename_column_rename_clause
  public static boolean rename_column_statement(PsiBuilder b, int l) {
    // Once RENAME COLUMN has matched, p is true and the statement is kept even if the rename
    // clause is broken. The result is a DERBY_ALTER_STATEMENT node, the same type
    // rename_index_statement builds.
    if (!recursion_guard_(b, l, "rename_column_statement")) return false;
    if (!nextTokenIs(b, DERBY_RENAME)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, DERBY_RENAME, DERBY_COLUMN);
    p = r; // pin = 2
    r = r && rename_column_rename_clause(b, l + 1);
    exit_section_(b, l, m, DERBY_ALTER_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // index_reference DERBY_TO identifier
  public static boolean rename_index_rename_clause(PsiBuilder b, int l) {
    // Same as the column variant but resolves an index reference, for example "RENAME INDEX i TO
    // j".
    if (!recursion_guard_(b, l, "rename_index_rename_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<rename index rename clause>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, DERBY_TO));
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, DERBY_RENAME_TO_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DERBY_RENAME DERBY_INDEX rename_index_rename_clause
  public static boolean rename_index_statement(PsiBuilder b, int l) {
    // Builds DERBY_ALTER_STATEMENT like the column form. If the second keyword is not INDEX,
    // RENAME is rolled back for the next alternative.
    if (!recursion_guard_(b, l, "rename_index_statement")) return false;
    if (!nextTokenIs(b, DERBY_RENAME)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, DERBY_RENAME, DERBY_INDEX);
    p = r; // pin = 2
    r = r && rename_index_rename_clause(b, l + 1);
    exit_section_(b, l, m, DERBY_ALTER_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // table_reference DERBY_TO identifier
  public static boolean rename_table_rename_clause(PsiBuilder b, int l) {
    // Same as the other rename clauses but resolves a table reference.
    if (!recursion_guard_(b, l, "rename_table_rename_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<rename table rename clause>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, DERBY_TO));
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, DERBY_RENAME_TO_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DERBY_RENAME DERBY_TABLE rename_table_rename_clause
  public static boolean rename_table_statement(PsiBuilder b, int l) {
    // Unlike the other two RENAME forms, the result is a DERBY_ALTER_TABLE_STATEMENT node.
    if (!recursion_guard_(b, l, "rename_table_statement")) return false;
    if (!nextTokenIs(b, DERBY_RENAME)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, DERBY_RENAME, DERBY_TABLE);
    p = r; // pin = 2
    r = r && rename_table_rename_clause(b, l + 1);
    exit_section_(b, l, m, DERBY_ALTER_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // simple_expression at priority 3 | simple_expression
  static boolean row_constructor(PsiBuilder b, int l) {
    // A parse at priority 3 is tried first. Only if it fails is the row parsed again as a full
    // expression from priority 0.
    if (!recursion_guard_(b, l, "row_constructor")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseSimpleExpression(b, l + 1, 3);
    if (!r) r = parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // comma_row_constructor+, parsed as a tree
  public static boolean row_constructor_comma_expression(PsiBuilder b, int l) {
    // exit_section_ receives no element type, so this section adds no node of its own. The
    // repetition is handed to parseAsTree with comma_row_constructor_parser_ as the element
    // parser.
    if (!recursion_guard_(b, l, "row_constructor_comma_expression")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, "<row constructor comma expression>");
    r = parseAsTree(b, l + 1, comma_row_constructor_parser_);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /**
   * Adapter that lets parseAsTree call comma_row_constructor through the library's Parser
   * interface, raising the depth it is given by one.
   */
  static final GeneratedParserUtilBase.Parser comma_row_constructor_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return comma_row_constructor(b, l + 1);
    }
  };

  /* ********************************************************** */
  // <empty> row_constructor row_constructor_comma_expression? table_op_tail
  static boolean row_constructor_list(PsiBuilder b, int l) {
    // Always pinned (see row_constructor_list_0). The first row, the optional further rows and
    // table_op_tail are each attempted even after an earlier one failed, with every failure
    // reported instead of undone.
    if (!recursion_guard_(b, l, "row_constructor_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = row_constructor_list_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, row_constructor(b, l + 1));
    r = p && report_error_(b, row_constructor_list_2(b, l + 1)) && r;
    r = p && table_op_tail(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // <empty>
  private static boolean row_constructor_list_0(PsiBuilder b, int l) {
    // Matches nothing and always succeeds. As the pinned first item it makes p true on entry, so
    // row_constructor_list returns true whatever follows, apart from the depth guard.
    return true;
  }

  // row_constructor_comma_expression?
  private static boolean row_constructor_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_list_2")) return false;
    row_constructor_comma_expression(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DERBY_AS? alias_condition identifier
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    // _LEFT_ makes the alias node wrap the expression completed just before it. In "SELECT a + 1
    // AS total", the alias node therefore covers "a + 1 AS total". Any failed step rolls back a
    // consumed AS too.
    if (!recursion_guard_(b, l, "select_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, "<select alias definition>");
    r = select_alias_definition_0(b, l + 1);
    r = r && DerbyGeneratedParser.alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, DERBY_SELECT_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // DERBY_AS?
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    consumeToken(b, DERBY_AS);
    return true;
  }

  /* ********************************************************** */
  // DERBY_SELECT select_option? select_target_list
  public static boolean select_clause(PsiBuilder b, int l) {
    // Pinned on SELECT. select_clause_1 always succeeds, so in practice only select_target_list
    // can fail, and that failure is kept with an error.
    if (!recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, DERBY_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_SELECT);
    p = r; // pin = 1
    r = r && report_error_(b, select_clause_1(b, l + 1));
    r = p && select_target_list(b, l + 1) && r;
    exit_section_(b, l, m, DERBY_SELECT_CLAUSE, r, p, null);
    return r || p;
  }

  // select_option?
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    select_option(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // all_distinct
  public static boolean select_option(PsiBuilder b, int l) {
    // Wraps the keyword in a DERBY_SELECT_OPTION node, so "SELECT DISTINCT a" gets an option node
    // holding DISTINCT.
    if (!recursion_guard_(b, l, "select_option")) return false;
    if (!nextTokenIs(b, "", DERBY_ALL, DERBY_DISTINCT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = all_distinct(b, l + 1);
    exit_section_(b, m, DERBY_SELECT_OPTION, r);
    return r;
  }

  /* ********************************************************** */
  // query_expression updatability_clause? (DERBY_WITH (DERBY_RR | DERBY_RS | DERBY_CS | DERBY_UR))?
  public static boolean select_statement(PsiBuilder b, int l) {
    // select_statement_1 always returns true once past its guard, so p effectively equals the
    // result of query_expression. Any parsed query is kept as a DERBY_SELECT_STATEMENT even if the
    // trailing WITH part is malformed.
    if (!recursion_guard_(b, l, "select_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<select statement>");
    r = query_expression(b, l + 1);
    r = r && select_statement_1(b, l + 1);
    p = r; // pin = 2
    r = r && select_statement_2(b, l + 1);
    exit_section_(b, l, m, DERBY_SELECT_STATEMENT, r, p, null);
    return r || p;
  }

  // updatability_clause?
  private static boolean select_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_1")) return false;
    // The optional FOR READ ONLY, FETCH ONLY or UPDATE clause; its result is ignored.
    updatability_clause(b, l + 1);
    return true;
  }

  // (DERBY_WITH (DERBY_RR | DERBY_RS | DERBY_CS | DERBY_UR))?
  private static boolean select_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_2")) return false;
    select_statement_2_0(b, l + 1);
    return true;
  }

  // DERBY_WITH (DERBY_RR | DERBY_RS | DERBY_CS | DERBY_UR)
  private static boolean select_statement_2_0(PsiBuilder b, int l) {
    // Unpinned, so WITH not followed by one of the four level keywords is rolled back and left for
    // the caller.
    if (!recursion_guard_(b, l, "select_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_WITH);
    r = r && select_statement_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DERBY_RR | DERBY_RS | DERBY_CS | DERBY_UR
  private static boolean select_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_RR);
    if (!r) r = consumeToken(b, DERBY_RS);
    if (!r) r = consumeToken(b, DERBY_CS);
    if (!r) r = consumeToken(b, DERBY_UR);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // simple_expression select_alias_definition?
  static boolean select_target(PsiBuilder b, int l) {
    // The expression is required and the alias optional. A failed alias rolls back on its own, so
    // only a failed expression makes this return false.
    if (!recursion_guard_(b, l, "select_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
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

  /* ********************************************************** */
  // select_target ( ',' select_target )*
  static boolean select_target_list(PsiBuilder b, int l) {
    // Pinned on the first target, so a SELECT whose first target parses keeps the list even when a
    // later target is broken.
    if (!recursion_guard_(b, l, "select_target_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = select_target(b, l + 1);
    p = r; // pin = 1
    r = r && select_target_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( ',' select_target )*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!select_target_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_target_list_1", c)) break;
    }
    return true;
  }

  // ',' select_target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    // Pinned on the comma, unlike the comma pairs in the join and SET lists. "SELECT a," keeps the
    // comma and reports the missing target. The next loop pass then finds no comma and ends.
    if (!recursion_guard_(b, l, "select_target_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_COMMA);
    p = r; // pin = 1
    r = r && select_target(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // left_hand_expr '=' simple_expression
  public static boolean set_assignment(PsiBuilder b, int l) {
    // The left side is parsed at priority 1 and pins the assignment. A missing '=' is reported,
    // and the right side is still parsed because p guards it. For example, "a = 1" yields the left
    // expression a, the '=' token and 1.
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<set assignment>");
    r = parseSimpleExpression(b, l + 1, 1);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, DERBY_OP_EQ));
    r = p && parseSimpleExpression(b, l + 1, 0) && r;
    exit_section_(b, l, m, DERBY_SET_ASSIGNMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DERBY_SET set_clause_body
  public static boolean set_clause(PsiBuilder b, int l) {
    // Pinned on SET, so a SET with no valid assignment still gives a DERBY_SET_CLAUSE node with an
    // error.
    if (!recursion_guard_(b, l, "set_clause")) return false;
    if (!nextTokenIs(b, DERBY_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_SET);
    p = r; // pin = 1
    r = r && set_clause_body(b, l + 1);
    exit_section_(b, l, m, DERBY_SET_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // set_assignment ( ',' set_assignment )*
  static boolean set_clause_body(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause_body")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = set_assignment(b, l + 1);
    r = r && set_clause_body_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( ',' set_assignment )*
  private static boolean set_clause_body_1(PsiBuilder b, int l) {
    // Loops over ", assignment" pairs. Each pair is unpinned, so a comma followed by nothing that
    // set_assignment can pin on is rolled back and ends the loop.
    if (!recursion_guard_(b, l, "set_clause_body_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!set_clause_body_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_clause_body_1", c)) break;
    }
    return true;
  }

  // ',' set_assignment
  private static boolean set_clause_body_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause_body_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_COMMA);
    r = r && set_assignment(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // select_clause table_expression? table_op_tail
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    // No pin of its own, but select_clause is pinned and the following parts are optional. So once
    // SELECT has been consumed, this returns true, barring depth guards, with errors reported
    // inside.
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    if (!nextTokenIs(b, DERBY_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_clause(b, l + 1);
    r = r && simple_query_expression_1(b, l + 1);
    r = r && table_op_tail(b, l + 1);
    exit_section_(b, m, DERBY_SIMPLE_QUERY_EXPRESSION, r);
    return r;
  }

  // table_expression?
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    table_expression(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DERBY_AS? alias_condition identifier
  public static boolean table_alias_definition(PsiBuilder b, int l) {
    // Alias for an UPDATE or DELETE target, reached through table_or_table_alias. Unlike
    // from_alias_definition, it has no column alias list and no offset lookahead.
    if (!recursion_guard_(b, l, "table_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _LEFT_, "<table alias definition>");
    r = table_alias_definition_0(b, l + 1);
    r = r && DerbyGeneratedParser.alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, DERBY_TABLE_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // DERBY_AS?
  private static boolean table_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_0")) return false;
    consumeToken(b, DERBY_AS);
    return true;
  }

  /* ********************************************************** */
  // from_clause where_clause? group_by_clause? having_clause?
  public static boolean table_expression(PsiBuilder b, int l) {
    // Requires FROM first. WHERE, GROUP BY and HAVING are each optional but recognised only in
    // this order. A clause written out of order is left unparsed here for the caller to meet.
    if (!recursion_guard_(b, l, "table_expression")) return false;
    if (!nextTokenIs(b, DERBY_FROM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_clause(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && table_expression_3(b, l + 1);
    exit_section_(b, m, DERBY_TABLE_EXPRESSION, r);
    return r;
  }

  // where_clause?
  private static boolean table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // group_by_clause?
  private static boolean table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  // having_clause?
  private static boolean table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_3")) return false;
    having_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ( explicit_table_expression
  //   | parenthesized_table_expression
  //   | table_reference )
  //   from_alias_definition?
  static boolean table_factor(PsiBuilder b, int l) {
    // The base table form is required and the alias optional, so the result depends only on
    // table_factor_0.
    if (!recursion_guard_(b, l, "table_factor")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_factor_0(b, l + 1);
    r = r && table_factor_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // explicit_table_expression | parenthesized_table_expression | table_reference
  private static boolean table_factor_0(PsiBuilder b, int l) {
    // TABLE( and '(' are checked first through their leading tokens, and a plain reference is the
    // fallback. A word that does not start either of the first two forms is read as a table name.
    if (!recursion_guard_(b, l, "table_factor_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = explicit_table_expression(b, l + 1);
    if (!r) r = parenthesized_table_expression(b, l + 1);
    if (!r) r = table_reference(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // from_alias_definition?
  private static boolean table_factor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_factor_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // order_by_clause? offset_clause? fetch_first_clause?
  static boolean table_op_tail(PsiBuilder b, int l) {
    // All three parts are optional, so this returns true unless a depth guard trips. ORDER BY,
    // OFFSET and FETCH FIRST are recognised only in this sequence.
    if (!recursion_guard_(b, l, "table_op_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_op_tail_0(b, l + 1);
    r = r && table_op_tail_1(b, l + 1);
    r = r && table_op_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // order_by_clause?
  private static boolean table_op_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_op_tail_0")) return false;
    DerbyDdlParsing.order_by_clause(b, l + 1);
    return true;
  }

  // offset_clause?
  private static boolean table_op_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_op_tail_1")) return false;
    DerbyDdlParsing.offset_clause(b, l + 1);
    return true;
  }

  // fetch_first_clause?
  private static boolean table_op_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_op_tail_2")) return false;
    DerbyDdlParsing.fetch_first_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // reference table_alias_definition?
  static boolean table_or_table_alias(PsiBuilder b, int l) {
    // No node of its own, so the reference and the optional alias become children of the caller's
    // node.
    if (!recursion_guard_(b, l, "table_or_table_alias")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && table_or_table_alias_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_alias_definition?
  private static boolean table_or_table_alias_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_or_table_alias_1")) return false;
    table_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // table_factor | parenthesized_table_expression
  static boolean table_primary(PsiBuilder b, int l) {
    // table_factor is tried first. If it fails, a parenthesised table expression is attempted.
    if (!recursion_guard_(b, l, "table_primary")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_factor(b, l + 1);
    if (!r) r = parenthesized_table_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // reference
  public static boolean table_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_reference")) return false;
    boolean r;
    // _COLLAPSE_ lets the library fold this DERBY_TABLE_REFERENCE wrapper into an inner node
    // covering the same text.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<table reference>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, DERBY_TABLE_REFERENCE, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // DERBY_TRUNCATE DERBY_TABLE reference
  public static boolean truncate_table_statement(PsiBuilder b, int l) {
    // pin = 2 means TRUNCATE TABLE is kept once both keywords matched. A missing table name is
    // reported instead of undoing the statement.
    if (!recursion_guard_(b, l, "truncate_table_statement")) return false;
    if (!nextTokenIs(b, DERBY_TRUNCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, DERBY_TRUNCATE, DERBY_TABLE);
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, DERBY_TRUNCATE_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // union_op query_factor table_op_tail
  public static boolean union_expression(PsiBuilder b, int l) {
    // The frame name passed to nextTokenIs and enter_section_ is the label the library uses when
    // it reports what was expected here. _LEFT_ makes the node wrap the query completed before it.
    // UNION and EXCEPT both produce DERBY_UNION_EXPRESSION, and only the operator token inside
    // tells them apart.
    if (!recursion_guard_(b, l, "union_expression")) return false;
    if (!nextTokenIs(b, "<union expression>", DERBY_EXCEPT, DERBY_UNION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _LEFT_, "<union expression>");
    r = union_op(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, query_factor(b, l + 1));
    r = p && table_op_tail(b, l + 1) && r;
    exit_section_(b, l, m, DERBY_UNION_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (DERBY_UNION | DERBY_EXCEPT) all_distinct?
  static boolean union_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op")) return false;
    if (!nextTokenIs(b, "", DERBY_EXCEPT, DERBY_UNION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The operator keyword is required; the optional ALL or DISTINCT after it never makes this
    // fail.
    r = union_op_0(b, l + 1);
    r = r && union_op_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DERBY_UNION | DERBY_EXCEPT
  private static boolean union_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_UNION);
    if (!r) r = consumeToken(b, DERBY_EXCEPT);
    exit_section_(b, m, null, r);
    return r;
  }

  // all_distinct?
  private static boolean union_op_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_1")) return false;
    all_distinct(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DERBY_FOR (DERBY_READ DERBY_ONLY | DERBY_FETCH DERBY_ONLY | DERBY_UPDATE (DERBY_OF column_list)?)
  public static boolean updatability_clause(PsiBuilder b, int l) {
    // Pinned on FOR, so FOR followed by none of the three forms keeps a DERBY_UPDATABILITY_CLAUSE
    // with an error.
    if (!recursion_guard_(b, l, "updatability_clause")) return false;
    if (!nextTokenIs(b, DERBY_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_FOR);
    p = r; // pin = 1
    r = r && updatability_clause_1(b, l + 1);
    exit_section_(b, l, m, DERBY_UPDATABILITY_CLAUSE, r, p, null);
    return r || p;
  }

  // DERBY_READ DERBY_ONLY | DERBY_FETCH DERBY_ONLY | DERBY_UPDATE (DERBY_OF column_list)?
  private static boolean updatability_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens rolls back a partial pair, so READ without ONLY leaves READ for the next
    // alternative. The UPDATE form is tried last.
    r = parseTokens(b, 0, DERBY_READ, DERBY_ONLY);
    if (!r) r = parseTokens(b, 0, DERBY_FETCH, DERBY_ONLY);
    if (!r) r = updatability_clause_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DERBY_UPDATE (DERBY_OF column_list)?
  private static boolean updatability_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The OF column list after UPDATE is optional. A lone UPDATE is enough.
    r = consumeToken(b, DERBY_UPDATE);
    r = r && updatability_clause_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (DERBY_OF column_list)?
  private static boolean updatability_clause_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_2_1")) return false;
    updatability_clause_1_2_1_0(b, l + 1);
    return true;
  }

  // DERBY_OF column_list
  private static boolean updatability_clause_1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_1_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_OF);
    r = r && DerbyGeneratedParser.column_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_or_table_alias set_clause dml_where_clause?
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    // Pinned on the target table. A missing SET clause is reported, and the optional WHERE is
    // still parsed because p guards it. For example, "t SET a = 1 WHERE CURRENT OF c" yields
    // target, SET clause and DML WHERE clause.
    if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<update dml instruction>");
    r = table_or_table_alias(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, set_clause(b, l + 1));
    r = p && update_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, DERBY_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // dml_where_clause?
  private static boolean update_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_2")) return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DERBY_UPDATE update_dml_instruction
  public static boolean update_statement(PsiBuilder b, int l) {
    // Not pinned on UPDATE, but update_dml_instruction is pinned on its target. So once a table
    // reference follows UPDATE, the statement is kept.
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, DERBY_UPDATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_UPDATE);
    r = r && update_dml_instruction(b, l + 1);
    exit_section_(b, m, DERBY_UPDATE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // DERBY_USING column_list_as_ref_list
  public static boolean using_clause(PsiBuilder b, int l) {
    // Pinned on USING, so a missing or broken column list is reported with the clause kept.
    if (!recursion_guard_(b, l, "using_clause")) return false;
    if (!nextTokenIs(b, DERBY_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_USING);
    p = r; // pin = 1
    r = r && DerbyGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, DERBY_USING_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // DERBY_VALUES row_constructor_list
  public static boolean values_expression(PsiBuilder b, int l) {
    // row_constructor_list always succeeds past its guard, so once VALUES is consumed this returns
    // true. Even a bare "VALUES" yields a DERBY_VALUES_EXPRESSION with reported errors. The first
    // row goes to row_constructor, and each later ", row" to comma_row_constructor.
    if (!recursion_guard_(b, l, "values_expression")) return false;
    if (!nextTokenIs(b, DERBY_VALUES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, DERBY_VALUES);
    r = r && row_constructor_list(b, l + 1);
    exit_section_(b, m, DERBY_VALUES_EXPRESSION, r);
    return r;
  }

  /* ********************************************************** */
  // DERBY_WHERE simple_expression
  public static boolean where_clause(PsiBuilder b, int l) {
    // The general WHERE used in table_expression. Unlike dml_where_clause, it takes only an
    // expression, with no CURRENT OF form.
    if (!recursion_guard_(b, l, "where_clause")) return false;
    if (!nextTokenIs(b, DERBY_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, DERBY_WHERE);
    p = r; // pin = 1
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, l, m, DERBY_WHERE_CLAUSE, r, p, null);
    return r || p;
  }

  /**
   * Recovery rule handed to exit_section_ by the two parenthesised-item methods. It forwards to
   * DerbyGeneratedParser.paren_semicolon_recover with the depth raised by one.
   */
  static final GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return DerbyGeneratedParser.paren_semicolon_recover(b, l + 1);
    }
  };
}
