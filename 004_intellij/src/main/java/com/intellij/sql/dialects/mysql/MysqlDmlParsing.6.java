package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class MysqlDmlParsing {
  /**
   * These static Parser instances wrap rule methods so they can be passed as callbacks for
   * recovery and for withCleared. Each one adds 1 to the nesting level, for example from 3 to 4.
   */
  static final GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MysqlGeneratedParser.paren_semicolon_recover(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser parenthesized_table_item_0_1_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MysqlDmlParsing.parenthesized_table_item_0_1(b, l + 1);
    }
  };
  static final GeneratedParserUtilBase.Parser parenthesized_table_item_0_2_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MysqlDmlParsing.parenthesized_table_item_0_2(b, l + 1);
    }
  };

  // handler_alias_definition | table_reference OPEN
  private static boolean open_handler_statement_1(PsiBuilder b, int l) {
    // recursion_guard_ rejects the call when the nesting level l is too deep, so every rule begins
    // with it before consuming input.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "open_handler_statement_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The alias definition is tried before "table_reference OPEN". The section marker rolls back a
    // failed first try, so the second alternative starts from the same token.
    boolean r = handler_alias_definition(b, l + 1);
    if (!r) r = open_handler_statement_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_reference OPEN
  private static boolean open_handler_statement_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "open_handler_statement_1_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_OPEN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
  ORDER BY order_expression (COMMA order_expression)*
  */
  public static boolean order_by_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_by_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_ORDER)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, MysqlTypes.MYSQL_ORDER, MysqlTypes.MYSQL_BY);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, order_expression(b, l + 1));
    // Once ORDER BY is consumed, p pins the clause. A bad first expression is reported through
    // report_error_ but does not stop the comma loop, so the rest of the list still parses.
    r = p && order_by_clause_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_ORDER_BY_CLAUSE, r, p, null);
    // Returns true whenever the pin was reached. The caller then treats the clause as present even
    // if the parse was broken, and does not backtrack into another alternative.
    return r || p;
  }

  // (COMMA order_expression)*
  private static boolean order_by_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_by_clause_3")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!order_by_clause_3_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without moving the position. Without this check
      // an element that matches empty input would loop forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "order_by_clause_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // Zero further elements is valid, so this always returns true.
    return true;
  }

  // COMMA order_expression
  private static boolean order_by_clause_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_by_clause_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMMA);
    r = r && order_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
  value_expression (ASC | DESC)? (NULLS (FIRST | LAST))?
  */
  static boolean order_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = MysqlExpressionParsing.value_expression(b, l + 1);
    r = r && order_expression_1(b, l + 1);
    r = r && order_expression_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ASC | DESC)?
  private static boolean order_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_1")) return false;
    // The result is ignored on purpose, because the ASC/DESC group is optional and this rule
    // always succeeds.
    order_expression_1_0(b, l + 1);
    return true;
  }

  // ASC | DESC
  private static boolean order_expression_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_ASC);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DESC);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (NULLS (FIRST | LAST))?
  private static boolean order_expression_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_2")) return false;
    // The NULLS FIRST/LAST part is optional, so a failure here never fails the order expression.
    order_expression_2_0(b, l + 1);
    return true;
  }

  // NULLS (FIRST | LAST)
  private static boolean order_expression_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_2_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_NULLS);
    r = r && order_expression_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FIRST | LAST
  private static boolean order_expression_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "order_expression_2_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_FIRST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LAST);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
  HANDLER table_reference handler_statement_clause
  */
  public static boolean other_handler_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_handler_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_HANDLER)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_HANDLER);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // The pin comes after the table reference, not after HANDLER. A missing reference leaves the
    // whole statement unmatched, but a bad clause after it is kept as an error inside the handler
    // statement.
    p = r;
    r = r && handler_statement_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_HANDLER_STATEMENT, r, p, null);
    return r || p;
  }

  /*
  LEFT_PAREN parenthesized_query_item RIGHT_PAREN
  */
  public static boolean parenthesized_query_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_query_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, parenthesized_query_item(b, l + 1));
    // The right paren is still expected even when the inner item failed. The trailing "&& r" keeps
    // that failure in the result.
    r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_PARENTHESIZED_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  /*
  simple_query_expression inner_table_op_tail
  */
  static boolean parenthesized_query_item(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_query_item")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = simple_query_expression(b, l + 1);
    r = r && inner_table_op_tail(b, l + 1);
    // On failure, paren_semicolon_recover skips tokens for error recovery. It is passed here
    // rather than in the enclosing paren rule so that the closing RIGHT_PAREN can still be matched
    // afterwards.
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  /*
  LEFT_PAREN parenthesized_table_item RIGHT_PAREN
  */
  public static boolean parenthesized_table_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_table_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_LEFT_PAREN)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, parenthesized_table_item(b, l + 1));
    // As with the query form, the closing paren is checked even after an inner failure, and the
    // failure is kept in r.
    r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_PARENTHESIZED_TABLE_EXPRESSION, r, p, null);
    return r || p;
  }

  /*
  <<withCleared "from_top" (&SELECT query_expression | table_references) (simple_query_expression | table_references)>>
  */
  static boolean parenthesized_table_item(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_table_item")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // Clears the "from_top" flag while parsing the parentheses. The first parser is the main one,
    // the second a fallback, so a leading SELECT is read as a full query_expression with unions
    // rather than as a plain table list.
    boolean r = SqlGeneratedParserUtil.withCleared(b, l + 1, "from_top", parenthesized_table_item_0_1_parser_, parenthesized_table_item_0_2_parser_);
    // Applies the same recovery as parenthesized_query_item. Garbage inside the parentheses is
    // skipped up to the closing paren or a semicolon.
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, paren_semicolon_recover_parser_);
    return r;
  }

  // &SELECT query_expression | table_references
  private static boolean parenthesized_table_item_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_table_item_0_1")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = parenthesized_table_item_0_1_0(b, l + 1);
    if (!r) r = table_references(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &SELECT query_expression
  private static boolean parenthesized_table_item_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_table_item_0_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = parenthesized_table_item_0_1_0_0(b, l + 1);
    r = r && query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // &SELECT
  private static boolean parenthesized_table_item_0_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_table_item_0_1_0_0")) return false;
    // The &SELECT lookahead only checks that SELECT comes next and consumes nothing. The following
    // query_expression then reads the SELECT keyword itself.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 8, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_SELECT);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // simple_query_expression | table_references
  private static boolean parenthesized_table_item_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "parenthesized_table_item_0_2")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = simple_query_expression(b, l + 1);
    if (!r) r = table_references(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
  PARTITION LEFT_PAREN partition_reference (COMMA partition_reference)* RIGHT_PAREN
  */
  public static boolean partition_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_PARTITION)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 4, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_PARTITION);
    p = r;
    // After PARTITION every step is error-tolerant. A missing paren or reference is reported, and
    // parsing continues so the right paren can still close the clause.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN));
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, partition_clause_3(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_PARTITION_CLAUSE, r, p, null);
    return r || p;
  }

  // (COMMA partition_reference)*
  private static boolean partition_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_clause_3")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!partition_clause_3_0(b, l + 1)) break;
      // Guards against an endless loop on zero-length matches, in the same way as the ORDER BY
      // list.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "partition_clause_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA partition_reference
  private static boolean partition_clause_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "partition_clause_3_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
  PROCEDURE database_function
  */
  public static boolean procedure_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "procedure_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_PROCEDURE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_PROCEDURE);
    p = r;
    // The flag passed as true is forwarded unchanged to parseDatabaseFunction.
    r = r && SqlGeneratedParserUtil.parseDatabaseFunction(b, l + 1, true);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_PROCEDURE_CLAUSE, r, p, null);
    return r || p;
  }

  /*
  query_primary union_expression* inner_table_op_tail
  */
  public static boolean query_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_expression")) return false;
    // Fast exit unless the next token is LEFT_PAREN or SELECT. "<query expression>" is the name
    // shown in the "expected" error message.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<query expression>", new IElementType[]{MysqlTypes.MYSQL_LEFT_PAREN, MysqlTypes.MYSQL_SELECT})) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, "<query expression>");
    boolean r = query_primary(b, l + 1);
    r = r && query_expression_1(b, l + 1);
    r = r && inner_table_op_tail(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_QUERY_EXPRESSION, r, false, null);
    return r;
  }

  // union_expression*
  private static boolean query_expression_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_expression_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!union_expression(b, l + 1)) break;
      // Guards against an endless loop on zero-length matches, in the same way as the ORDER BY
      // list.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "query_expression_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /*
  simple_query_expression
  | parenthesized_query_expression
  */
  static boolean query_primary(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "query_primary")) return false;
    // Uses the same first-token check as query_expression, but with an empty name so this rule
    // adds no extra entry to the expected-tokens message.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{MysqlTypes.MYSQL_LEFT_PAREN, MysqlTypes.MYSQL_SELECT})) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The simple form is tried first. The parenthesized form is the fallback when the query starts
    // with LEFT_PAREN.
    boolean r = simple_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
  insert_dml_instruction_base
  */
  public static boolean replace_dml_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "replace_dml_instruction")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<replace dml instruction>");
    boolean r = insert_dml_instruction_base(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_DML_INSTRUCTION, r, false, null);
    return r;
  }

  /*
  REPLACE (LOW_PRIORITY | DELAYED)? replace_dml_instruction
  */
  public static boolean replace_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "replace_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_REPLACE)) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_REPLACE);
    // The optional priority keyword comes before the pin. The pin is set only after REPLACE and
    // that optional keyword have both been consumed.
    r = r && replace_statement_1(b, l + 1);
    p = r;
    r = r && replace_dml_instruction(b, l + 1);
    // REPLACE produces an insert statement node. Its body is parsed by the same base rule that
    // INSERT uses.
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_INSERT_STATEMENT, r, p, null);
    return r || p;
  }

  // (LOW_PRIORITY | DELAYED)?
  private static boolean replace_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "replace_statement_1")) return false;
    // The priority modifier is optional, so this rule always succeeds.
    replace_statement_1_0(b, l + 1);
    return true;
  }

  // LOW_PRIORITY | DELAYED
  private static boolean replace_statement_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "replace_statement_1_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LOW_PRIORITY);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DELAYED);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }
}
