/*
 * Parses SQL data manipulation statements and the query expressions inside them from an IntelliJ
 * PsiBuilder token stream. It covers SELECT, INSERT, UPDATE and DELETE, their FROM, WHERE, GROUP
 * BY and HAVING parts, joins, table and column aliases, UNION, EXCEPT and INTERSECT, and VALUES
 * row lists. Each rule method opens a marker section on the builder, tries its parts in grammar
 * order and closes the section with an element type from Sql92Types: success leaves a PSI node and
 * an unpinned failure rolls the input back. Rules recurse into one another, for example
 * query_primary into parenthesized_query_expression and back into query_expression, and they call
 * out to Sql92DdlParsing, Sql92OtherParsing, Sql92GeneratedParser and the shared expression and
 * reference parsers. The builder and its error state are the only state shared between calls.
 */
package com.intellij.sql.dialects.sql92;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sql92.Sql92Types.*;

/**
 * Nearly every rule follows one pattern: b is the shared builder, l is the nesting depth passed on
 * as l + 1, and recursion_guard_ makes a rule fail at once when the depth gets too great. A rule
 * returning false has given back every token it read, because its section is rolled back on
 * failure. A pinned rule returns r || p instead, so after its pin point it reports success even
 * when later parts failed and only recorded errors.
 */
public class Sql92DmlParsing {

  //comma join expression ::= from table (, from table)*
  public static boolean comma_join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression")) return false;
    boolean r;
    // Flag 1 is the library's collapse flag, so FROM t with no comma need not leave a
    // JOIN_EXPRESSION wrapper around its single child.
    Marker m = enter_section_(b, l, 1, "<comma join expression>");
    r = from_table(b, l + 1);
    // The comma loop always returns true, so the outcome rests on the first from table alone; FROM
    // a, b, c yields one node holding three from tables.
    r = r && comma_join_expression_1(b, l + 1);
    exit_section_(b, l, m, SQL92_JOIN_EXPRESSION, r, false, null);
    return r;
  }

  //(, from table)*
  private static boolean comma_join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1")) return false;
    int g = current_position_(b);
    while (true) {
      // Each pass must move the builder: empty_element_parsed_guard_ compares the position with g
      // and stops the loop when an item succeeded without consuming anything, which would
      // otherwise spin forever. The same guard appears in every repetition loop below.
      if (!comma_join_expression_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "comma_join_expression_1", g)) break;
      g = current_position_(b);
    }
    return true;
  }

  //, from table
  private static boolean comma_join_expression_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "comma_join_expression_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Not pinned: a comma with no from table after it fails this item, the comma is given back and
    // the loop in comma_join_expression_1 ends.
    r = consumeToken(b, SQL92_COMMA);
    r = r && from_table(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
     comma row constructor ::=
       , row constructor
  */
  static boolean comma_row_constructor(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "comma_row_constructor")) return false;
    // The token check lets the rule fail before opening a section when no comma is next.
    if (!nextTokenIs(b, SQL92_COMMA)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, SQL92_COMMA);
    // Pinned on the comma: once it is consumed, a missing row constructor is reported by
    // report_error_ but the rule still returns true, so VALUES 1, leaves a partial tree rather
    // than backing out. clearVariants runs only when the comma matched.
    p = r; // pin = 1
    r = r && report_error_(b, row_constructor(b, l + 1));
    r = p && SqlGeneratedParserUtil.clearVariants(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /*
     corresponding clause ::=
       corresponding (by column list)?
  */
  public static boolean corresponding_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "corresponding_clause")) return false;
    // Only CORRESPONDING can start the clause, so the rule fails fast on any other token.
    if (!nextTokenIs(b, SQL92_CORRESPONDING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, SQL92_CORRESPONDING);
    // After CORRESPONDING the clause is committed; a bad BY list is rolled back inside the
    // optional part and the node is still built.
    p = r; // pin = 1
    r = r && corresponding_clause_1(b, l + 1);
    exit_section_(b, l, m, SQL92_CORRESPONDING_CLAUSE, r, p, null);
    return r || p;
  }

  //(by column list)?
  private static boolean corresponding_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "corresponding_clause_1")) return false;
    // The BY result is ignored because the part is optional; CORRESPONDING alone is a complete
    // clause.
    corresponding_clause_1_0(b, l + 1);
    return true;
  }

  //by column list
  private static boolean corresponding_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "corresponding_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_BY);
    // BY must be followed by a column list; BY alone fails this helper and its section gives the
    // BY token back.
    r = r && Sql92GeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
     delete dml instruction ::=
       where current of clause
       | delete from clause dml where clause?
  */
  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_dml_instruction")) return false;
    // Only FROM or WHERE can start either branch, so any other token after DELETE fails here
    // before a section is opened.
    if (!nextTokenIs(b, "<delete dml instruction>", SQL92_FROM, SQL92_WHERE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, "<delete dml instruction>");
    // The WHERE CURRENT OF branch is tried first; for DELETE FROM t WHERE a = 1 it fails at once
    // on FROM and the FROM branch starts at the same token. Both branches build the same
    // SQL92_DML_INSTRUCTION node type.
    r = dml_where_current_of_clause(b, l + 1);
    if (!r) r = delete_dml_instruction_1(b, l + 1);
    exit_section_(b, l, m, SQL92_DML_INSTRUCTION, r, false, null);
    return r;
  }

  //delete from clause dml where clause?
  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The optional WHERE part goes through dml_where_clause, so after the table both a search
    // condition and CURRENT OF cursor are accepted.
    r = delete_from_clause(b, l + 1);
    r = r && delete_dml_instruction_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //where clause?
  private static boolean delete_dml_instruction_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1_1")) return false;
    // Result ignored: the WHERE part is optional and rolls itself back when absent.
    dml_where_clause(b, l + 1);
    return true;
  }

  /*
     delete from clause ::=
       from table reference
  */
  public static boolean delete_from_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_from_clause")) return false;
    // Unlike from_clause, this accepts exactly one table reference with no alias, comma list or
    // join.
    if (!nextTokenIs(b, SQL92_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, SQL92_FROM);
    // Pinned on FROM: DELETE FROM with no table still yields a FROM_CLAUSE node with an error, and
    // the caller sees success.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, SQL92_FROM_CLAUSE, r, p, null);
    return r || p;
  }

  /*
     delete statement ::=
       delete delete dml instruction
  */
  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "delete_statement")) return false;
    if (!nextTokenIs(b, SQL92_DELETE)) return false;
    boolean r;
    // Not pinned: if the instruction after DELETE fails, the whole statement including the DELETE
    // token is rolled back and dml_statement sees a failure.
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_DELETE);
    r = r && delete_dml_instruction(b, l + 1);
    exit_section_(b, m, SQL92_DELETE_STATEMENT, r);
    return r;
  }

  /*
     dml statement ::=
       select statement
       | insert statement
       | update statement
       | delete statement
  */
  public static boolean dml_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_statement")) return false;
    boolean r;
    // Collapse flag with a frame name used in error reporting; the alternatives are tried in order
    // and the first success wins, each starting from the same token because a failed one rolls
    // back.
    Marker m = enter_section_(b, l, 1, "<dml statement>");
    // select_statement goes first; its lookahead admits SELECT, VALUES, TABLE or any token that is
    // not a reserved keyword, so input starting with INSERT, UPDATE or DELETE reaches the later
    // branches only after select_statement has failed on it.
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    exit_section_(b, l, m, SQL92_DML_STATEMENT, r, false, null);
    return r;
  }

  /*
     dml where clause ::=
       where (current of cursor name | expr)
  */
  public static boolean dml_where_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dml_where_clause")) return false;
    if (!nextTokenIs(b, SQL92_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, SQL92_WHERE);
    // Pinned on WHERE: a WHERE with no valid condition keeps the WHERE_CLAUSE node and reports the
    // error.
    p = r; // pin = 1
    r = r && dml_where_clause_1(b, l + 1);
    exit_section_(b, l, m, SQL92_WHERE_CLAUSE, r, p, null);
    return r || p;
  }

  //current of cursor name | expr
  private static boolean dml_where_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The cursor form is tried before a general expression so that WHERE CURRENT OF c is read as a
    // cursor position; if CURRENT OF is not followed by a cursor name, that attempt is rolled back
    // and the expression parser starts at CURRENT.
    r = dml_where_clause_1_0(b, l + 1);
    if (!r) r = parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, m, null, r);
    return r;
  }

  //current of cursor name
  private static boolean dml_where_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: CURRENT and OF must both be present, and nothing stays consumed if either is missing.
    r = consumeTokens(b, 0, SQL92_CURRENT, SQL92_OF);
    r = r && Sql92OtherParsing.cursor_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //where current of clause::= where current of cursor name
  public static boolean dml_where_current_of_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_current_of_clause")) return false;
    // Only WHERE can start this clause; other tokens fail before a section is opened, which lets
    // delete_dml_instruction move on to its FROM branch cheaply.
    if (!nextTokenIs(b, SQL92_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeTokens(b, 1, SQL92_WHERE, SQL92_CURRENT, SQL92_OF);
    // The node is committed only after WHERE CURRENT OF; a missing cursor name after that is
    // reported but the WHERE_CLAUSE node is kept.
    p = r; // pin = 1
    r = r && Sql92OtherParsing.cursor_name(b, l + 1);
    exit_section_(b, l, m, SQL92_WHERE_CLAUSE, r, p, null);
    return r || p;
  }

  /*
     explicit table expression ::=
       table table reference
  */
  public static boolean explicit_table_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "explicit_table_expression")) return false;
    if (!nextTokenIs(b, SQL92_TABLE)) return false;
    boolean r;
    // Not pinned: TABLE with no valid reference after it is given back, so query_primary can go on
    // to its next alternative.
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_TABLE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, SQL92_EXPLICIT_TABLE_EXPRESSION, r);
    return r;
  }

  /*
 from alias condition ::=
   !(
     reserved keyword
     cross | except | for | full | group | having | inner | intersect | join
     left | natural | on | order | right | union | using | where | with
   )
   */
  static boolean from_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition")) return false;
    boolean r;
    // Flag 16 makes this a negative lookahead: whatever the inner rule matches is rolled back and
    // only its negation is returned, so no token is consumed either way. Example: in FROM t JOIN u
    // the token JOIN makes the inner rule succeed, this condition fail, and from_alias_definition
    // decline to read JOIN as an alias of t.
    Marker m = enter_section_(b, l, 16, null);
    r = !from_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  //reserved keyword | clause keyword
  private static boolean from_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Any token accepted by reservedKeywordCondition is excluded as an alias, as are the eighteen
    // clause keywords listed after it; consumeTokenFast is used because these matches are only
    // probes inside the lookahead.
    r = SqlGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, SQL92_CROSS);
    if (!r) r = consumeTokenFast(b, SQL92_EXCEPT);
    if (!r) r = consumeTokenFast(b, SQL92_FOR);
    if (!r) r = consumeTokenFast(b, SQL92_FULL);
    if (!r) r = consumeTokenFast(b, SQL92_GROUP);
    if (!r) r = consumeTokenFast(b, SQL92_HAVING);
    if (!r) r = consumeTokenFast(b, SQL92_INNER);
    if (!r) r = consumeTokenFast(b, SQL92_INTERSECT);
    if (!r) r = consumeTokenFast(b, SQL92_JOIN);
    if (!r) r = consumeTokenFast(b, SQL92_LEFT);
    if (!r) r = consumeTokenFast(b, SQL92_NATURAL);
    if (!r) r = consumeTokenFast(b, SQL92_ON);
    if (!r) r = consumeTokenFast(b, SQL92_ORDER);
    if (!r) r = consumeTokenFast(b, SQL92_RIGHT);
    if (!r) r = consumeTokenFast(b, SQL92_UNION);
    if (!r) r = consumeTokenFast(b, SQL92_USING);
    if (!r) r = consumeTokenFast(b, SQL92_WHERE);
    if (!r) r = consumeTokenFast(b, SQL92_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
     from alias definition ::=
       Aliases cannot be clause keywords
       as? from alias condition identifier column alias list?
  */
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_alias_definition")) return false;
    boolean r;
    // Flag 2 is the library's left flag: on success the alias node takes in the element completed
    // just before it, so in FROM t AS x the table primary t ends up inside the
    // FROM_ALIAS_DEFINITION node.
    Marker m = enter_section_(b, l, 2, "<from alias definition>");
    // AS is optional, but after it the alias condition must hold and an identifier must follow; in
    // FROM t AS JOIN u the condition fails and the whole alias attempt, AS included, is rolled
    // back.
    r = from_alias_definition_0(b, l + 1);
    r = r && from_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    // A column alias list is optional after the identifier, as in FROM t x (a, b).
    r = r && from_alias_definition_3(b, l + 1);
    exit_section_(b, l, m, SQL92_FROM_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  //as?
  private static boolean from_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_0")) return false;
    consumeToken(b, SQL92_AS);
    return true;
  }

  //column alias list?
  private static boolean from_alias_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_definition_3")) return false;
    Sql92DdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /*
     from clause ::=
       from comma join expression
*/
  public static boolean from_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "from_clause")) return false;
    if (!nextTokenIs(b, SQL92_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, SQL92_FROM);
    // Pinned on FROM: SELECT a FROM with nothing after it still yields a FROM_CLAUSE node with an
    // error, and table_expression goes on to WHERE, GROUP BY and HAVING.
    p = r; // pin = 1
    r = r && comma_join_expression(b, l + 1);
    exit_section_(b, l, m, SQL92_FROM_CLAUSE, r, p, null);
    return r || p;
  }

  /*
   from table::= table primary from alias definition? join* | oj join expression
 */
  static boolean from_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The plain form is tried first; only when no table primary starts here is the brace form
    // oj_join_expression tried, from the same token.
    r = from_table_0(b, l + 1);
    if (!r) r = oj_join_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table primary from alias definition? join*
  private static boolean from_table_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // Pinned on the table primary. The alias and join helpers after it always return true, so once
    // table_primary succeeds this rule succeeds; the pin matters for errors raised inside those
    // parts.
    r = table_primary(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, from_table_0_1(b, l + 1));
    r = p && from_table_0_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  //from alias definition?
  private static boolean from_table_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table_0_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  //join*
  private static boolean from_table_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table_0_2")) return false;
    int g = current_position_(b);
    while (true) {
      // Each join_expression is a left section, so in FROM a CROSS JOIN b CROSS JOIN c the second
      // join node takes in the first one.
      if (!join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "from_table_0_2", g)) break;
      g = current_position_(b);
    }
    return true;
  }

  /*
     group by clause ::=
       group by grouping column (, grouping column)*
  */
  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "group_by_clause")) return false;
    if (!nextTokenIs(b, SQL92_GROUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // GROUP and BY are consumed as a pair; the rule is pinned on them, so a missing or bad first
    // grouping column is reported while the loop over further columns still runs.
    r = consumeTokens(b, 1, SQL92_GROUP, SQL92_BY);
    p = r; // pin = 1
    r = r && report_error_(b, grouping_column(b, l + 1));
    // The repetition runs whenever the pin holds, even after the first column failed, so later
    // columns are still parsed for error recovery.
    r = p && group_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, SQL92_GROUP_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // (, grouping column)*
  private static boolean group_by_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_3")) return false;
    int g = current_position_(b);
    while (true) {
      if (!group_by_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "group_by_clause_3", g)) break;
      g = current_position_(b);
    }
    return true;
  }

  //, grouping column
  private static boolean group_by_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Not pinned: in GROUP BY a, with nothing after the comma the item fails and the trailing
    // comma is given back to whatever follows.
    r = consumeToken(b, SQL92_COMMA);
    r = r && grouping_column(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   grouping column::= column reference (collate clause)?
 */
  static boolean grouping_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_column")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A grouping column is a column reference with an optional collate clause, as in GROUP BY a
    // COLLATE x.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    r = r && grouping_column_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //collate clause?
  private static boolean grouping_column_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_column_1")) return false;
    Sql92DdlParsing.collate_clause(b, l + 1);
    return true;
  }

  /*
     having clause ::=
       having expr
  */
  public static boolean having_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "having_clause")) return false;
    if (!nextTokenIs(b, SQL92_HAVING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, SQL92_HAVING);
    // Pinned on HAVING: a HAVING with no valid expression keeps the HAVING_CLAUSE node and reports
    // the error.
    p = r; // pin = 1
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, l, m, SQL92_HAVING_CLAUSE, r, p, null);
    return r || p;
  }

  /*
 inner table op tail ::=
   order by clause?
   updatability clause?
*/
  static boolean inner_table_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 4, null);
    // Both parts are optional, so this rule succeeds unless a recursion guard trips; ORDER BY and
    // the updatability clause come from Sql92DdlParsing and are accepted only in this order.
    r = inner_table_op_tail_0(b, l + 1);
    r = r && inner_table_op_tail_1(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  //order by clause?
  private static boolean inner_table_op_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail_0")) return false;
    Sql92DdlParsing.order_by_clause(b, l + 1);
    return true;
  }

  //updatability clause?
  private static boolean inner_table_op_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "inner_table_op_tail_1")) return false;
    Sql92DdlParsing.updatability_clause(b, l + 1);
    return true;
  }

  /*
 insert dml instruction ::=
   into clause
   (default values | query expression)
*/
  public static boolean insert_dml_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_dml_instruction")) return false;
    if (!nextTokenIs(b, SQL92_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = insert_into_clause(b, l + 1);
    // Pinned on the INTO clause: INSERT INTO t with nothing after it keeps the DML_INSTRUCTION
    // node and reports that neither DEFAULT VALUES nor a query followed.
    p = r; // pin = 1
    r = r && insert_dml_instruction_1(b, l + 1);
    exit_section_(b, l, m, SQL92_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  //default values | query expression
  private static boolean insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_dml_instruction_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // parseTokens needs DEFAULT and VALUES together and gives both back if VALUES is missing, so
    // DEFAULT alone falls through to query_expression.
    r = parseTokens(b, 0, SQL92_DEFAULT, SQL92_VALUES);
    // A VALUES row list arrives here as a query expression, through the values_expression branch
    // of query_primary.
    if (!r) r = query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   into clause::= into insert into target
 */
  static boolean insert_into_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_clause")) return false;
    if (!nextTokenIs(b, SQL92_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, SQL92_INTO);
    // Pinned on INTO: a missing or bad target is reported while the clause still succeeds.
    p = r; // pin = 1
    r = r && insert_into_target(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /*
 insert into column list condition ::=
   !(
     left paren
     select
   )
   */
  static boolean insert_into_column_list_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_condition")) return false;
    // Fails unless a left parenthesis is next, so insert_into_target skips the column list at once
    // when no parenthesis follows the table.
    if (!nextTokenIsFast(b, SQL92_LEFT_PAREN)) return false;
    boolean r;
    // Negative lookahead: a parenthesis followed by SELECT opens a subquery, not a column list.
    // Example: INSERT INTO t (SELECT a FROM s) fails this condition and leaves the parenthesis for
    // query_expression, while INSERT INTO t (a, b) VALUES (1, 2) passes it and the column list is
    // parsed.
    Marker m = enter_section_(b, l, 16, null);
    r = !insert_into_column_list_condition_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  //left paren
//		   select
  private static boolean insert_into_column_list_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_column_list_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, SQL92_LEFT_PAREN);
    r = r && consumeToken(b, SQL92_SELECT);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
 insert into target ::=
   table reference
   (insert into column list condition column list)?
 */
  public static boolean insert_into_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target")) return false;
    boolean r;
    // Collapse flag: when there is no column list, the SQL92_TABLE_COLUMN_LIST node would wrap
    // only the table reference and can be folded into it.
    Marker m = enter_section_(b, l, 1, "<insert into target>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && insert_into_target_1(b, l + 1);
    exit_section_(b, l, m, SQL92_TABLE_COLUMN_LIST, r, false, null);
    return r;
  }

  //(insert into column list condition column list)?
  private static boolean insert_into_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1")) return false;
    // Result ignored: when the condition or the column list fails, the attempt is rolled back and
    // the target is just the table reference.
    insert_into_target_1_0(b, l + 1);
    return true;
  }

  //insert into column list condition column list
  private static boolean insert_into_target_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "insert_into_target_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The lookahead consumes nothing, so on success the column list parser starts at the left
    // parenthesis itself.
    r = insert_into_column_list_condition(b, l + 1);
    r = r && Sql92GeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
     insert statement ::=
       insert insert dml instruction
*/
  public static boolean insert_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "insert_statement")) return false;
    if (!nextTokenIs(b, SQL92_INSERT)) return false;
    boolean r;
    // Not pinned: if the instruction after INSERT fails, the INSERT token is given back and
    // dml_statement tries its next alternative.
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_INSERT);
    r = r && insert_dml_instruction(b, l + 1);
    exit_section_(b, m, SQL92_INSERT_STATEMENT, r);
    return r;
  }

  /*
     intersect expression ::=
       intersect op query primary
  */
  public static boolean intersect_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "intersect_expression")) return false;
    if (!nextTokenIs(b, SQL92_INTERSECT)) return false;
    boolean r, p;
    // Left flag: the INTERSECT_EXPRESSION node takes in the query primary or earlier intersect
    // node before it, so A INTERSECT B INTERSECT C nests as ((A INTERSECT B) INTERSECT C) through
    // the query_factor loop.
    Marker m = enter_section_(b, l, 2, null);
    r = intersect_op(b, l + 1);
    // Pinned on the operator: INTERSECT with no query primary after it keeps the node and reports
    // the error.
    p = r; // pin = 1
    // The right operand is a query primary, not a query factor, so each INTERSECT takes exactly
    // one operand and the chain stays flat in the loop.
    r = r && query_primary(b, l + 1);
    exit_section_(b, l, m, SQL92_INTERSECT_EXPRESSION, r, p, null);
    return r || p;
  }

  /*
   intersect op ::=
     intersect all?
     corresponding clause?
 */
  static boolean intersect_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "intersect_op")) return false;
    if (!nextTokenIs(b, SQL92_INTERSECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_INTERSECT);
    // ALL and the corresponding clause are both optional and checked in this order, as in
    // INTERSECT ALL CORRESPONDING BY (a).
    r = r && intersect_op_1(b, l + 1);
    r = r && intersect_op_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //all?
  private static boolean intersect_op_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "intersect_op_1")) return false;
    consumeToken(b, SQL92_ALL);
    return true;
  }

  //corresponding clause?
  private static boolean intersect_op_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "intersect_op_2")) return false;
    corresponding_clause(b, l + 1);
    return true;
  }

  /*
     join1 op ::=
       cross join
  */
  static boolean join1_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join1_op")) return false;
    if (!nextTokenIs(b, SQL92_CROSS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Pin 0: CROSS must be followed by JOIN, and CROSS alone is given back.
    r = consumeTokens(b, 0, SQL92_CROSS, SQL92_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
     join2 op ::=
       natural?
       join op tail
  */
  static boolean join2_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join2_op")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NATURAL is optional; when it is not followed by a join keyword the tail fails and the
    // section gives NATURAL back.
    r = join2_op_0(b, l + 1);
    r = r && join_op_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //natural?
  private static boolean join2_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join2_op_0")) return false;
    consumeToken(b, SQL92_NATURAL);
    return true;
  }

  /*
     join condition clause ::=
       on expr
  */
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_condition_clause")) return false;
    if (!nextTokenIs(b, SQL92_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, SQL92_ON);
    // Pinned on ON: an ON with no valid expression keeps the JOIN_CONDITION_CLAUSE node and
    // reports the error.
    p = r; // pin = 1
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, l, m, SQL92_JOIN_CONDITION_CLAUSE, r, p, null);
    return r || p;
  }

  /*
   join expression ::=
     join1 op join operand
     | join2 op join operand (join condition clause | using clause)?
 */
  public static boolean join_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "join_expression")) return false;
    boolean r;
    // Left flag with a frame name: the JOIN_EXPRESSION node takes in whatever was completed before
    // it, the table or an earlier join, so successive joins nest to the left.
    Marker m = enter_section_(b, l, 2, "<join>");
    // The CROSS JOIN form has no ON or USING part; every other join form may carry one.
    r = join_expression_0(b, l + 1);
    if (!r) r = join_expression_1(b, l + 1);
    exit_section_(b, l, m, SQL92_JOIN_EXPRESSION, r, false, null);
    return r;
  }

  //join1 op join operand
  private static boolean join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = join1_op(b, l + 1);
    // Pinned on CROSS JOIN: without an operand the branch still succeeds with an error, so
    // join_expression_1 is never tried for it.
    p = r; // pin = 1
    r = r && join_operand(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  //join2 op join operand ((join condition clause|using clause)?)
  private static boolean join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = join2_op(b, l + 1);
    // Pinned on the join keywords; the ON or USING part is still tried when the operand failed, so
    // a condition after a bad operand is parsed too.
    p = r; // pin = 1
    r = r && report_error_(b, join_operand(b, l + 1));
    r = p && join_expression_1_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  //(join condition clause|using clause)?
  private static boolean join_expression_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_1_2")) return false;
    // Result ignored: joins without ON or USING, such as NATURAL JOIN, are complete without it.
    join_expression_1_2_0(b, l + 1);
    return true;
  }

  //join condition clause|using clause
  private static boolean join_expression_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ON is tried before USING; each fails fast on its own keyword, so only one can match.
    r = join_condition_clause(b, l + 1);
    if (!r) r = using_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
     join op tail ::=
       union join | inner join | (left|right|full) outer? join | join
  */
  static boolean join_op_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_op_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each alternative goes through parseTokens, which consumes the whole sequence or nothing.
    // UNION JOIN comes first and gives UNION back when JOIN does not follow, so the token stays
    // free to be read as a set operator. For LEFT JOIN the LEFT OUTER JOIN attempt fails at JOIN's
    // place and returns LEFT, and then LEFT JOIN matches. A bare JOIN is tried last.
    r = parseTokens(b, 0, SQL92_UNION, SQL92_JOIN);
    if (!r) r = parseTokens(b, 0, SQL92_INNER, SQL92_JOIN);
    if (!r) r = parseTokens(b, 0, SQL92_LEFT, SQL92_OUTER, SQL92_JOIN);
    if (!r) r = parseTokens(b, 0, SQL92_LEFT, SQL92_JOIN);
    if (!r) r = parseTokens(b, 0, SQL92_RIGHT, SQL92_OUTER, SQL92_JOIN);
    if (!r) r = parseTokens(b, 0, SQL92_RIGHT, SQL92_JOIN);
    if (!r) r = parseTokens(b, 0, SQL92_FULL, SQL92_OUTER, SQL92_JOIN);
    if (!r) r = parseTokens(b, 0, SQL92_FULL, SQL92_JOIN);
    if (!r) r = consumeToken(b, SQL92_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
 join operand::= table reference table alias definition? join* | query primary
 */
  static boolean join_operand(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_operand")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The table branch with its alias and nested joins goes first; if it fails it is rolled back
    // and query_primary starts at the same token.
    r = join_operand_0(b, l + 1);
    if (!r) r = query_primary(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table reference table alias definition? join*
  private static boolean join_operand_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_operand_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Joins after the operand are parsed inside it. Example: FROM a JOIN b JOIN c ON y ON x puts
    // JOIN c ON y inside the operand b and leaves ON x for the outer join, while FROM a JOIN b ON
    // x JOIN c stops the inner loop at ON, so JOIN c is taken by the outer loop in from_table_0_2.
    r = table_reference(b, l + 1);
    r = r && join_operand_0_1(b, l + 1);
    r = r && join_operand_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //table alias definition?
  private static boolean join_operand_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_operand_0_1")) return false;
    // Result ignored; an alias is optional, and table_alias_condition stops a following join
    // keyword from being taken as one.
    table_alias_definition(b, l + 1);
    return true;
  }

  //join*
  private static boolean join_operand_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_operand_0_2")) return false;
    int g = current_position_(b);
    while (true) {
      if (!join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "join_operand_0_2", g)) break;
      g = current_position_(b);
    }
    return true;
  }

  /*
 joined table ::=
   table reference table alias definition? join+
 */
  static boolean joined_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "joined_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one join is required, so a bare table name fails here and is given back to the
    // caller.
    r = table_reference(b, l + 1);
    r = r && joined_table_1(b, l + 1);
    r = r && joined_table_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //table alias definition?
  private static boolean joined_table_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "joined_table_1")) return false;
    table_alias_definition(b, l + 1);
    return true;
  }

  //join+
  private static boolean joined_table_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "joined_table_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first join is mandatory; the loop runs only when it matched, and g is taken after that
    // first match so the guard measures each further join.
    r = join_expression(b, l + 1);
    int g = current_position_(b);
    while (r) {
      if (!join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "joined_table_2", g)) break;
      g = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  /*
     oj join expression ::=
       { oj from table }
  */
  public static boolean oj_join_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "oj_join_expression")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, "<oj join expression>");
    // The braces are matched by token text rather than by an element type.
    r = consumeToken(b, "{");
    r = r && consumeToken(b, SQL92_OJ);
    r = r && from_table(b, l + 1);
    // Pin 3: the node is committed only after {, OJ and a full from table; a missing closing brace
    // is then reported but the join node is kept, while a failure earlier rolls back everything.
    p = r; // pin = 3
    r = r && consumeToken(b, "}");
    exit_section_(b, l, m, SQL92_JOIN_EXPRESSION, r, p, null);
    return r || p;
  }

  /*
     parenthesized query expression ::=
       left paren parenthesized query item right paren
  */
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!nextTokenIs(b, SQL92_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, SQL92_LEFT_PAREN);
    // Pinned on the left parenthesis: a bad inner query is reported and the closing parenthesis is
    // still looked for, so ( SELECT ) keeps its PARENTHESIZED_QUERY_EXPRESSION node.
    p = r; // pin = 1
    r = r && report_error_(b, parenthesized_query_item(b, l + 1));
    r = p && consumeToken(b, SQL92_RIGHT_PAREN) && r;
    exit_section_(b, l, m, SQL92_PARENTHESIZED_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  /**
   * Parses the query between the parentheses and passes paren_semicolon_recover_parser_ as the
   * recovery rule to exit_section_; the library then skips and reports tokens for as long as that
   * predicate allows, which keeps the enclosing closing parenthesis reachable after bad input.
   */
  static boolean parenthesized_query_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_query_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, null);
    r = query_expression(b, l + 1);
    exit_section_(b, l, m, null, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  /**
   * Wraps the recovery predicate from Sql92GeneratedParser as a Parser object so exit_section_ can
   * call it; both parenthesized item rules share this one instance, and it holds no state.
   */
  static final GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return Sql92GeneratedParser.paren_semicolon_recover(b, l + 1);
    }
  };

  /*
     parenthesized table expression ::=
       left paren parenthesized table item right paren
  */
  public static boolean parenthesized_table_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_table_expression")) return false;
    if (!nextTokenIs(b, SQL92_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, SQL92_LEFT_PAREN);
    // Pinned on the left parenthesis, with the same error handling as
    // parenthesized_query_expression.
    p = r; // pin = 1
    r = r && report_error_(b, parenthesized_table_item(b, l + 1));
    r = p && consumeToken(b, SQL92_RIGHT_PAREN) && r;
    exit_section_(b, l, m, SQL92_PARENTHESIZED_TABLE_EXPRESSION, r, p, null);
    return r || p;
  }

  /**
   * A query expression is tried before from_table. (t) and (t AS x) fail every query_primary
   * branch, joined_table included because no join follows, so they fall back to from_table; a
   * subquery or a parenthesized join is taken by query_expression.
   */
  static boolean parenthesized_table_item(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "parenthesized_table_item")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, null);
    r = query_expression(b, l + 1);
    if (!r) r = from_table(b, l + 1);
    exit_section_(b, l, m, null, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  /*
     query expression ::=
       query factor union expression*
  */
  public static boolean query_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_expression")) return false;
    boolean r;
    // Collapse flag with a frame name: a query with no UNION or EXCEPT can fold into its single
    // child instead of keeping an extra QUERY_EXPRESSION node.
    Marker m = enter_section_(b, l, 1, "<query expression>");
    // INTERSECT binds tighter than UNION and EXCEPT because query_factor absorbs INTERSECT chains
    // before the union loop runs. Example: A UNION B INTERSECT C gives factor A, then one union
    // expression whose factor is B INTERSECT C.
    r = query_factor(b, l + 1);
    r = r && query_expression_1(b, l + 1);
    exit_section_(b, l, m, SQL92_QUERY_EXPRESSION, r, false, null);
    return r;
  }

  // union expression*
  private static boolean query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_1")) return false;
    int g = current_position_(b);
    while (true) {
      // union_expression is a left section, so A UNION B EXCEPT C nests as ((A UNION B) EXCEPT C).
      if (!union_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_expression_1", g)) break;
      g = current_position_(b);
    }
    return true;
  }

  /*
     query factor ::=
       query primary intersect expression*
  */
  static boolean query_factor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_factor")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The query primary is required; the INTERSECT loop after it always returns true.
    r = query_primary(b, l + 1);
    r = r && query_factor_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // intersect expression*
  private static boolean query_factor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_factor_1")) return false;
    int g = current_position_(b);
    while (true) {
      if (!intersect_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_factor_1", g)) break;
      g = current_position_(b);
    }
    return true;
  }

  /*
 query primary ::=
   simple query expression
   values expression
   explicit table expression
   parenthesized query expression (table alias definition? join*)
   joined table
*/
  static boolean query_primary(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_primary")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in this order, each rolled back on failure. joined_table comes last
    // since it needs a name followed by at least one join.
    r = simple_query_expression(b, l + 1);
    if (!r) r = values_expression(b, l + 1);
    if (!r) r = explicit_table_expression(b, l + 1);
    if (!r) r = query_primary_3(b, l + 1);
    if (!r) r = joined_table(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //parenthesized query expression (table alias definition? join*)
  private static boolean query_primary_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_primary_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A parenthesized query may carry an alias and joins of its own, as in (SELECT a FROM t) x
    // JOIN u ON x.a = u.a.
    r = parenthesized_query_expression(b, l + 1);
    r = r && query_primary_3_1(b, l + 1);
    r = r && query_primary_3_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //table alias definition?
  private static boolean query_primary_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_primary_3_1")) return false;
    table_alias_definition(b, l + 1);
    return true;
  }

  //join*
  private static boolean query_primary_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_primary_3_2")) return false;
    int g = current_position_(b);
    while (true) {
      if (!join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_primary_3_2", g)) break;
      g = current_position_(b);
    }
    return true;
  }

  /*
   row constructor ::=
     expr
 */
  static boolean row_constructor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Priority 3 is tried first and priority 0 only if that fails; both numbers are passed to
    // parseSimpleExpression unchanged.
    r = parseSimpleExpression(b, l + 1, 3);
    if (!r) r = parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
     row constructor comma expression ::=
       comma row constructor
  */
  public static boolean row_constructor_comma_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_comma_expression")) return false;
    boolean r;
    // Left flag with no element type of its own; the comma-separated remainder is handed to
    // parseAsTree with comma_row_constructor_parser_ as the item parser.
    Marker m = enter_section_(b, l, 2, "<row constructor comma expression>");
    r = parseAsTree(b, l + 1, comma_row_constructor_parser_);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /**
   * Exposes comma_row_constructor as a Parser object so it can be passed to parseAsTree; it holds
   * no state.
   */
  static final GeneratedParserUtilBase.Parser comma_row_constructor_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return comma_row_constructor(b, l + 1);
    }
  };

  /*
     row constructor list ::=
       row constructor
       row constructor comma expression?
  */
  static boolean row_constructor_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // The first part always succeeds without reading input, so the pin holds on entry. Example:
    // for VALUES alone, row_constructor fails and report_error_ records it, the optional comma
    // part still runs, and the rule returns true through p, so values_expression builds its node
    // with an error.
    r = row_constructor_list_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, row_constructor(b, l + 1));
    r = p && row_constructor_list_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  //empty element, always matches
  private static boolean row_constructor_list_0(PsiBuilder b, int l) {
    // Consumes nothing; it exists only to set the pin before any row is parsed.
    return true;
  }

  //row constructor comma expression?
  private static boolean row_constructor_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "row_constructor_list_2")) return false;
    // Result ignored: a single row needs no comma part.
    row_constructor_comma_expression(b, l + 1);
    return true;
  }

  /*
 select alias condition ::=
   !(
     reserved keyword
     except
     for
     from
     group
     having
     intersect
     into
     on
     order
     union
     using
     where
     with
   )
   */
  static boolean select_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition")) return false;
    boolean r;
    // Negative lookahead, consuming nothing. Example: in SELECT a FROM t the token FROM makes the
    // inner rule succeed, so FROM is not read as an alias of a.
    Marker m = enter_section_(b, l, 16, null);
    r = !select_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  //reserved keyword
//		   except
//		   for
//		   from
//		   group
//		   having
//		   intersect
//		   into
//		   on
//		   order
//		   union
//		   using
//		   where
//		   with
  private static boolean select_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FROM and INTO are listed here because they follow a select list; join keywords such as JOIN
    // or LEFT are not listed and are excluded only if reservedKeywordCondition accepts them.
    r = SqlGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, SQL92_EXCEPT);
    if (!r) r = consumeTokenFast(b, SQL92_FOR);
    if (!r) r = consumeTokenFast(b, SQL92_FROM);
    if (!r) r = consumeTokenFast(b, SQL92_GROUP);
    if (!r) r = consumeTokenFast(b, SQL92_HAVING);
    if (!r) r = consumeTokenFast(b, SQL92_INTERSECT);
    if (!r) r = consumeTokenFast(b, SQL92_INTO);
    if (!r) r = consumeTokenFast(b, SQL92_ON);
    if (!r) r = consumeTokenFast(b, SQL92_ORDER);
    if (!r) r = consumeTokenFast(b, SQL92_UNION);
    if (!r) r = consumeTokenFast(b, SQL92_USING);
    if (!r) r = consumeTokenFast(b, SQL92_WHERE);
    if (!r) r = consumeTokenFast(b, SQL92_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
     select alias definition ::=
       as? select alias condition identifier
  */
  public static boolean select_alias_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_alias_definition")) return false;
    boolean r;
    // Left flag: the alias node takes in the expression completed before it, so in SELECT a b the
    // SELECT_ALIAS_DEFINITION node wraps a and the identifier b.
    Marker m = enter_section_(b, l, 2, "<select alias definition>");
    // AS is optional; if the condition or the identifier then fails, AS is given back with the
    // rest of the alias.
    r = select_alias_definition_0(b, l + 1);
    r = r && select_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, SQL92_SELECT_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  //as?
  private static boolean select_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_alias_definition_0")) return false;
    consumeToken(b, SQL92_AS);
    return true;
  }

  /*
 select clause ::=
   select select option?
   select target list
*/
  public static boolean select_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_clause")) return false;
    if (!nextTokenIs(b, SQL92_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, SQL92_SELECT);
    // Pinned on SELECT: the optional DISTINCT or ALL and the target list are parsed after it, and
    // SELECT with no targets keeps SELECT_CLAUSE with an error.
    p = r; // pin = 1
    r = r && report_error_(b, select_clause_1(b, l + 1));
    r = p && select_target_list(b, l + 1) && r;
    exit_section_(b, l, m, SQL92_SELECT_CLAUSE, r, p, null);
    return r || p;
  }

  //select option?
  private static boolean select_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_clause_1")) return false;
    // Result ignored; with no DISTINCT or ALL the target list starts here.
    select_option(b, l + 1);
    return true;
  }

  /*
     select into clause ::=
       into parameter reference (, parameter reference)*
  */
  public static boolean select_into_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_into_clause")) return false;
    if (!nextTokenIs(b, SQL92_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, SQL92_INTO);
    // Pinned on INTO: a missing first parameter reference is reported, and the loop over further
    // references still runs.
    p = r; // pin = 1
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE));
    r = p && select_into_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, SQL92_SELECT_INTO_CLAUSE, r, p, null);
    return r || p;
  }

  //(, parameter reference)*
  private static boolean select_into_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_2")) return false;
    int g = current_position_(b);
    while (true) {
      if (!select_into_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_into_clause_2", g)) break;
      g = current_position_(b);
    }
    return true;
  }

  //, parameter reference
  private static boolean select_into_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_into_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Not pinned: a trailing comma with no parameter reference after it is given back.
    r = consumeToken(b, SQL92_COMMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARAMETER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
 select option ::=
   distinct
   all
*/
  public static boolean select_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_option")) return false;
    // Only ALL or DISTINCT can start the option; either one alone makes up the SELECT_OPTION node.
    if (!nextTokenIs(b, "", SQL92_ALL, SQL92_DISTINCT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_DISTINCT);
    if (!r) r = consumeToken(b, SQL92_ALL);
    exit_section_(b, m, SQL92_SELECT_OPTION, r);
    return r;
  }

  /*
 select statement ::=
   &(!reserved keyword | select | values | table)
   query expression
   inner table op tail
*/
  public static boolean select_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "select_statement")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, "<select statement>");
    // The lookahead consumes nothing; it only decides whether a query expression is attempted at
    // all.
    r = select_statement_0(b, l + 1);
    r = r && query_expression(b, l + 1);
    // Pin 2: the statement is committed once the lookahead and the query expression both succeed.
    // inner_table_op_tail succeeds unless a recursion guard trips, so the pin matters for errors
    // reported inside it.
    p = r; // pin = 2
    r = r && inner_table_op_tail(b, l + 1);
    exit_section_(b, l, m, SQL92_SELECT_STATEMENT, r, p, null);
    return r || p;
  }

  //&(!reserved keyword | select | values | table)
  private static boolean select_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_0")) return false;
    boolean r;
    // Flag 8 makes this a positive lookahead: whatever select_statement_0_0 consumes is rolled
    // back and only its result is kept.
    Marker m = enter_section_(b, l, 8, null);
    r = select_statement_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /**
   * Succeeds when the next token is not a reserved keyword, or when it is SELECT, VALUES or TABLE,
   * which are admitted even when reservedKeywordCondition accepts them; any other reserved keyword
   * fails all four checks and select_statement gives up before parsing a query.
   */
  private static boolean select_statement_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = select_statement_0_0_0(b, l + 1);
    if (!r) r = consumeToken(b, SQL92_SELECT);
    if (!r) r = consumeToken(b, SQL92_VALUES);
    if (!r) r = consumeToken(b, SQL92_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  //!reserved keyword
  private static boolean select_statement_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_statement_0_0_0")) return false;
    // A negative lookahead nested in the positive one; it consumes no token whatever
    // reservedKeywordCondition reports.
    Marker m = enter_section_(b, l, 16, null);
    boolean r = !SqlGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /*
 select target ::=
   expr
   select alias definition?
*/
  static boolean select_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each target is an expression at priority 0 with an optional alias after it.
    r = parseSimpleExpression(b, l + 1, 0);
    r = r && select_target_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //select alias definition?
  private static boolean select_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_1")) return false;
    select_alias_definition(b, l + 1);
    return true;
  }

  /*
 select target list ::=
   select target (, select target)*
*/
  static boolean select_target_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = select_target(b, l + 1);
    // Pinned on the first target, so errors in later comma items do not undo the targets already
    // parsed.
    p = r; // pin = 1
    r = r && select_target_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  //(, select target)*
  private static boolean select_target_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1")) return false;
    int g = current_position_(b);
    while (true) {
      if (!select_target_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "select_target_list_1", g)) break;
      g = current_position_(b);
    }
    return true;
  }

  //, select target
  private static boolean select_target_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, SQL92_COMMA);
    // Pinned on the comma, unlike the GROUP BY list. Example: SELECT a, FROM t consumes the comma,
    // reports the missing target and still succeeds; on the next pass no comma is present, the
    // item fails and the loop ends before FROM.
    p = r; // pin = 1
    r = r && select_target(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /*
     set assignment ::=
       column reference = expr
  */
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_assignment")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, "<set assignment>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    // Pinned on the column reference: in SET a 1 the missing = is reported by report_error_ and 1
    // is still parsed as the expression.
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, SQL92_OP_EQ));
    r = p && parseSimpleExpression(b, l + 1, 0) && r;
    exit_section_(b, l, m, SQL92_SET_ASSIGNMENT, r, p, null);
    return r || p;
  }

  /*
     set clause ::=
       set set assignment (, set assignment)*
  */
  public static boolean set_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "set_clause")) return false;
    if (!nextTokenIs(b, SQL92_SET)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, SQL92_SET);
    // Pinned on SET: a bad first assignment is reported and further comma-separated assignments
    // are still parsed.
    p = r; // pin = 1
    r = r && report_error_(b, set_assignment(b, l + 1));
    r = p && set_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, SQL92_SET_CLAUSE, r, p, null);
    return r || p;
  }

  //(, set assignment)*
  private static boolean set_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause_2")) return false;
    int g = current_position_(b);
    while (true) {
      if (!set_clause_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_clause_2", g)) break;
      g = current_position_(b);
    }
    return true;
  }

  //, set assignment
  private static boolean set_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Not pinned: a trailing comma with no assignment after it is given back.
    r = consumeToken(b, SQL92_COMMA);
    r = r && set_assignment(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
     simple query expression ::=
       select clause
       select into clause?
       table expression?
  */
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "simple_query_expression")) return false;
    if (!nextTokenIs(b, SQL92_SELECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // select_clause returns true once SELECT is consumed and both later parts are optional, so
    // this rule succeeds for any input starting with SELECT unless a recursion guard trips.
    r = select_clause(b, l + 1);
    r = r && simple_query_expression_1(b, l + 1);
    r = r && simple_query_expression_2(b, l + 1);
    exit_section_(b, m, SQL92_SIMPLE_QUERY_EXPRESSION, r);
    return r;
  }

  //select into clause?
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    select_into_clause(b, l + 1);
    return true;
  }

  //table expression?
  private static boolean simple_query_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_2")) return false;
    // table_expression needs FROM, so SELECT 1 with no FROM is a complete simple query.
    table_expression(b, l + 1);
    return true;
  }

  /*
 table alias condition ::=
   !(
     reserved keyword
     cross
     except
     for
     full
     group
     having
     inner
     intersect
     join
     left
     natural
     on
     order
     right
     union
     using
     where
     with
   )
   */
  static boolean table_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_condition")) return false;
    boolean r;
    // Negative lookahead, consuming nothing, used before a table alias identifier in join
    // operands, joined tables and parenthesized queries.
    Marker m = enter_section_(b, l, 16, null);
    r = !table_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  //reserved keyword
//		   cross
//		   except
//		   for
//		   full
//		   group
//		   having
//		   inner
//		   intersect
//		   join
//		   left
//		   natural
//		   on
//		   order
//		   right
//		   union
//		   using
//		   where
//		   with
  private static boolean table_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The same eighteen clause keywords as from_alias_condition_0, checked in the same order after
    // reservedKeywordCondition.
    r = SqlGeneratedParserUtil.reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, SQL92_CROSS);
    if (!r) r = consumeTokenFast(b, SQL92_EXCEPT);
    if (!r) r = consumeTokenFast(b, SQL92_FOR);
    if (!r) r = consumeTokenFast(b, SQL92_FULL);
    if (!r) r = consumeTokenFast(b, SQL92_GROUP);
    if (!r) r = consumeTokenFast(b, SQL92_HAVING);
    if (!r) r = consumeTokenFast(b, SQL92_INNER);
    if (!r) r = consumeTokenFast(b, SQL92_INTERSECT);
    if (!r) r = consumeTokenFast(b, SQL92_JOIN);
    if (!r) r = consumeTokenFast(b, SQL92_LEFT);
    if (!r) r = consumeTokenFast(b, SQL92_NATURAL);
    if (!r) r = consumeTokenFast(b, SQL92_ON);
    if (!r) r = consumeTokenFast(b, SQL92_ORDER);
    if (!r) r = consumeTokenFast(b, SQL92_RIGHT);
    if (!r) r = consumeTokenFast(b, SQL92_UNION);
    if (!r) r = consumeTokenFast(b, SQL92_USING);
    if (!r) r = consumeTokenFast(b, SQL92_WHERE);
    if (!r) r = consumeTokenFast(b, SQL92_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
     table alias definition ::=
       as? table alias condition identifier (column alias list)?
  */
  public static boolean table_alias_definition(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_alias_definition")) return false;
    boolean r;
    // Left flag: the TABLE_ALIAS_DEFINITION node takes in the table reference or parenthesized
    // query before it. from_table uses from_alias_definition instead, so the two paths build
    // different node types for the same text.
    Marker m = enter_section_(b, l, 2, "<table alias definition>");
    r = table_alias_definition_0(b, l + 1);
    r = r && table_alias_condition(b, l + 1);
    // AS is optional, but an identifier must follow the condition or the whole alias, AS included,
    // is rolled back.
    r = r && parseIdentifier(b, l + 1);
    r = r && table_alias_definition_3(b, l + 1);
    exit_section_(b, l, m, SQL92_TABLE_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  //as?
  private static boolean table_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_0")) return false;
    consumeToken(b, SQL92_AS);
    return true;
  }

  //column alias list?
  private static boolean table_alias_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_3")) return false;
    Sql92DdlParsing.column_alias_list(b, l + 1);
    return true;
  }

  /*
   table expression ::=
     from clause
     where clause?
     group by clause?
     having clause?
 */
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_expression")) return false;
    if (!nextTokenIs(b, SQL92_FROM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // from_clause is pinned, so once FROM is present this part succeeds even with errors inside
    // it.
    r = from_clause(b, l + 1);
    // WHERE, GROUP BY and HAVING are each optional but accepted only in this order; a WHERE after
    // GROUP BY is not taken by this rule.
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && table_expression_3(b, l + 1);
    exit_section_(b, m, SQL92_TABLE_EXPRESSION, r);
    return r;
  }

  //where clause?
  private static boolean table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    // A plain where clause: the CURRENT OF form accepted by dml_where_clause is not allowed in a
    // query.
    where_clause(b, l + 1);
    return true;
  }

  //group by clause?
  private static boolean table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  //having clause?
  private static boolean table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_3")) return false;
    having_clause(b, l + 1);
    return true;
  }

  /*
 table primary ::=
   table reference
   parenthesized table expression
*/
  static boolean table_primary(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_primary")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A table reference is tried first; only when it fails is a parenthesized table expression
    // tried, from the same token.
    r = table_reference(b, l + 1);
    if (!r) r = parenthesized_table_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
 table reference::= table name
 */
  public static boolean table_reference(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_reference")) return false;
    boolean r;
    // Collapse flag: the SQL92_TABLE_REFERENCE node can fold into the reference built by
    // parseReference when it would cover the same range.
    Marker m = enter_section_(b, l, 1, "<table reference>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, SQL92_TABLE_REFERENCE, r, false, null);
    return r;
  }

  /*
     union expression ::=
       union op query factor
  */
  public static boolean union_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "union_expression")) return false;
    if (!nextTokenIs(b, "<union expression>", SQL92_EXCEPT, SQL92_UNION)) return false;
    boolean r, p;
    // Left flag: the UNION_EXPRESSION node takes in the query factor or earlier union node before
    // it. Pinned on the operator, so A EXCEPT ALL with nothing after it keeps the node and reports
    // the missing factor.
    Marker m = enter_section_(b, l, 2, "<union expression>");
    r = union_op(b, l + 1);
    p = r; // pin = 1
    r = r && query_factor(b, l + 1);
    exit_section_(b, l, m, SQL92_UNION_EXPRESSION, r, p, null);
    return r || p;
  }

  /*
     union op ::=
       union|except all? corresponding clause?
  */
  static boolean union_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op")) return false;
    if (!nextTokenIs(b, "", SQL92_EXCEPT, SQL92_UNION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UNION or EXCEPT is required; ALL and the corresponding clause are optional and accepted only
    // in this order.
    r = union_op_0(b, l + 1);
    r = r && union_op_1(b, l + 1);
    r = r && union_op_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  //union|except
  private static boolean union_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // UNION is tried before EXCEPT; each fails on the other's token, so exactly one can match.
    r = consumeToken(b, SQL92_UNION);
    if (!r) r = consumeToken(b, SQL92_EXCEPT);
    exit_section_(b, m, null, r);
    return r;
  }

  //all?
  private static boolean union_op_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_1")) return false;
    consumeToken(b, SQL92_ALL);
    return true;
  }

  //corresponding clause?
  private static boolean union_op_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_2")) return false;
    corresponding_clause(b, l + 1);
    return true;
  }

  /*
     update dml instruction ::=
       table reference
       set clause
       where clause?
  */
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, "<update dml instruction>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Pinned on the table reference: in UPDATE t WHERE a = 1 the missing SET clause is reported
    // and the WHERE part is still parsed.
    p = r; // pin = 1
    r = r && report_error_(b, set_clause(b, l + 1));
    r = p && update_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, SQL92_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  //where clause?
  private static boolean update_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_2")) return false;
    // The DML form of WHERE, so UPDATE t SET a = 1 WHERE CURRENT OF c is accepted.
    dml_where_clause(b, l + 1);
    return true;
  }

  /*
     update statement ::=
       update update dml instruction
  */
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, SQL92_UPDATE)) return false;
    boolean r;
    // Not pinned: if the instruction after UPDATE fails, the UPDATE token is given back and
    // dml_statement tries DELETE next.
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_UPDATE);
    r = r && update_dml_instruction(b, l + 1);
    exit_section_(b, m, SQL92_UPDATE_STATEMENT, r);
    return r;
  }

  /*
     using clause ::=
       using column list
  */
  public static boolean using_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "using_clause")) return false;
    if (!nextTokenIs(b, SQL92_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, SQL92_USING);
    // Pinned on USING: a missing column list is reported while the USING_CLAUSE node is kept.
    p = r; // pin = 1
    r = r && Sql92GeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, SQL92_USING_CLAUSE, r, p, null);
    return r || p;
  }

  /*
 values expression ::=
   values row constructor list
 */
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "values_expression")) return false;
    if (!nextTokenIs(b, SQL92_VALUES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, SQL92_VALUES);
    // row_constructor_list always succeeds through its pin, so this rule succeeds whenever VALUES
    // is the next token.
    r = r && row_constructor_list(b, l + 1);
    exit_section_(b, m, SQL92_VALUES_EXPRESSION, r);
    return r;
  }

  /*
 where clause ::=
   where expr
*/
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "where_clause")) return false;
    if (!nextTokenIs(b, SQL92_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, SQL92_WHERE);
    // Pinned on WHERE: a WHERE with no valid expression keeps the WHERE_CLAUSE node and reports
    // the error.
    p = r; // pin = 1
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, l, m, SQL92_WHERE_CLAUSE, r, p, null);
    return r || p;
  }

}
