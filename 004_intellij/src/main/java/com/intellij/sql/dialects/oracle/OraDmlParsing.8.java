package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDmlParsing {
  /**
   * Shared recovery predicate for the parenthesized items below, delegating one level deeper like
   * every other rule call.
   */
  static final GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder builder, int level) {
      return OraGeneratedParser.paren_semicolon_recover(builder, level + 1);
    }
  };

  static boolean order_by_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "order_by_expression")) return false;
    Marker m = enter_section_(builder);
    boolean x = OraExpressionParsing.value_expression(builder, level + 1);
    x = x && order_by_expression_1(builder, level + 1);
    x = x && order_by_expression_2(builder, level + 1);
    exit_section_(builder, m, null, x);
    return x;
  }
  //ASC|DESC

  private static boolean order_by_expression_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "order_by_expression_1")) return false;
    // Sort direction is optional; its result is ignored so the rule always succeeds.
    order_by_expression_1_0(builder, level + 1);
    return true;
  }

  private static boolean order_by_expression_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "order_by_expression_1_0")) return false;
    Marker m = enter_section_(builder);
    boolean x = consumeToken(builder, ORA_ASC);
    if (!x) x = consumeToken(builder, ORA_DESC);
    exit_section_(builder, m, null, x);
    return x;
  }
  //[ NULLS {FIRST | LAST} ]

  private static boolean order_by_expression_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "order_by_expression_2")) return false;
    // NULLS FIRST or NULLS LAST is optional and the rule always succeeds.
    order_by_expression_2_0(builder, level + 1);
    return true;
  }

  private static boolean order_by_expression_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "order_by_expression_2_0")) return false;
    Marker m = enter_section_(builder);
    // Tries NULLS FIRST, then NULLS LAST.
    boolean x = parseTokens(builder, 0, ORA_NULLS, ORA_FIRST);
    if (!x) x = parseTokens(builder, 0, ORA_NULLS, ORA_LAST);
    exit_section_(builder, m, null, x);
    return x;
  }
//order_by_expression (',' order_by_expression)*

  static boolean order_by_expression_list(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "order_by_expression_list")) return false;
    Marker m = enter_section_(builder, level, _NONE_, null);
    boolean x = order_by_expression(builder, level + 1);
    boolean pinned = x;
    x = x && order_by_expression_list_1(builder, level + 1);
    exit_section_(builder, level, m, null, x, pinned, null);
    // Once the first expression is parsed the list counts as matched even if a later item fails,
    // so a partial list stays in the tree with errors rather than being rolled back.
    return x || pinned;
  }
  //(',' order_by_expression)*

  private static boolean order_by_expression_list_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "order_by_expression_list_1")) return false;
    int c = current_position_(builder);
    while (!false) {
      if (!order_by_expression_list_1_0(builder, level + 1)) break;
      // Stops the loop if an iteration consumed nothing, which would otherwise repeat forever at
      // the same position.
      if (!empty_element_parsed_guard_(builder, "order_by_expression_list_1", c)) break;
      c = current_position_(builder);
    }
    return true;
  }

  private static boolean order_by_expression_list_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "order_by_expression_list_1_0")) return false;
    Marker m = enter_section_(builder, level, _NONE_, null);
    boolean x = consumeToken(builder, ORA_COMMA);
    // Pinning on the comma keeps a trailing comma with no expression after it, so "a, b," reports
    // a missing expression instead of leaving the comma to the caller.
    boolean pinned = x;
    x = x && order_by_expression(builder, level + 1);
    exit_section_(builder, level, m, null, x, pinned, null);
    return x || pinned;
  }

  //OUTER | JOIN
  static boolean outer_or_join(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "outer_or_join")) return false;
    // Fast check on the next token so nothing is entered unless it is OUTER or JOIN.
    if (!nextTokenIs(builder, "", ORA_JOIN, ORA_OUTER)) return false;
    Marker m = enter_section_(builder);
    boolean x = consumeToken(builder, ORA_OUTER);
    if (!x) x = consumeToken(builder, ORA_JOIN);
    exit_section_(builder, m, null, x);
    return x;
  }

//'(' parenthesized_query_item ')'

  public static boolean parenthesized_query_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "parenthesized_query_expression")) return false;
    // Quick check for '(' before a section is opened.
    if (!nextTokenIs(builder, ORA_LEFT_PAREN)) return false;
    Marker m = enter_section_(builder, level, _NONE_, null);
    boolean x = consumeToken(builder, ORA_LEFT_PAREN);
    boolean pinned = x;
    // report_error_ logs a missing item but lets parsing go on to the closing paren instead of
    // abandoning the pinned node.
    x = x && report_error_(builder, parenthesized_query_item(builder, level + 1));
    // The closing paren is consumed even when the inner item failed, so once '(' is pinned the
    // node keeps its ')' and the failure is reported inside the parentheses. Reordering to check x
    // first would leave ')' for the caller.
    x = pinned && consumeToken(builder, ORA_RIGHT_PAREN) && x;
    exit_section_(builder, level, m, ORA_PARENTHESIZED_QUERY_EXPRESSION, x, pinned, null);
    return x || pinned;
  }

  //query_expression
  static boolean parenthesized_query_item(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "parenthesized_query_item")) return false;
    Marker m = enter_section_(builder, level, _NONE_, null);
    boolean x = query_expression(builder, level + 1);
    // On failure the recover parser skips input until paren_semicolon_recover holds, so one bad
    // subquery does not swallow the rest of the statement.
    exit_section_(builder, level, m, null, x, false, paren_semicolon_recover_parser_);
    return x;
  }

//'(' parenthesized_table_item ')'

  public static boolean parenthesized_table_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "parenthesized_table_expression")) return false;
    // Quick check for '(' before a section is opened.
    if (!nextTokenIs(builder, ORA_LEFT_PAREN)) return false;
    Marker m = enter_section_(builder, level, _NONE_, null);
    boolean x = consumeToken(builder, ORA_LEFT_PAREN);
    boolean pinned = x;
    x = x && report_error_(builder, parenthesized_table_item(builder, level + 1));
    x = pinned && consumeToken(builder, ORA_RIGHT_PAREN) && x;
    exit_section_(builder, level, m, ORA_PARENTHESIZED_TABLE_EXPRESSION, x, pinned, null);
    return x || pinned;
  }

  //query_expression subquery_constraint_definition? | from_table
  static boolean parenthesized_table_item(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "parenthesized_table_item")) return false;
    Marker m = enter_section_(builder, level, _NONE_, null);
    // The subquery form is tried before from_table; its section rewinds on failure so from_table
    // starts from the same token.
    boolean x = parenthesized_table_item_0(builder, level + 1);
    if (!x) x = from_table(builder, level + 1);
    exit_section_(builder, level, m, null, x, false, paren_semicolon_recover_parser_);
    return x;
  }

  private static boolean parenthesized_table_item_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "parenthesized_table_item_0")) return false;
    Marker m = enter_section_(builder);
    boolean x = query_expression(builder, level + 1);
    x = x && parenthesized_table_item_0_1(builder, level + 1);
    exit_section_(builder, m, null, x);
    return x;
  }

  private static boolean parenthesized_table_item_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "parenthesized_table_item_0_1")) return false;
    // The constraint after a subquery is optional and the step always succeeds.
    subquery_constraint_definition(builder, level + 1);
    return true;
  }

  public static boolean partition_extension_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "partition_extension_clause")) return false;
    // The label is what an error shows as expected when neither PARTITION nor SUBPARTITION comes
    // next.
    if (!nextTokenIs(builder, "<partition extension clause>", ORA_PARTITION, ORA_SUBPARTITION)) return false;
    Marker m = enter_section_(builder, level, 2, "<partition extension clause>");
    boolean x = partition_extension_clause_0(builder, level + 1);
    if (!x) x = partition_extension_clause_1(builder, level + 1);
    // Both the PARTITION and SUBPARTITION forms produce the same table referencing node.
    exit_section_(builder, level, m, ORA_TABLE_REFERENCING_EXPRESSION, x, false, null);
    return x;
  }

  private static boolean partition_extension_clause_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "partition_extension_clause_0")) return false;
    Marker m = enter_section_(builder);
    boolean x = consumeToken(builder, ORA_PARTITION);
    x = x && partition_extension_clause_0_1(builder, level + 1);
    exit_section_(builder, m, null, x);
    return x;
  }

  private static boolean partition_extension_clause_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "partition_extension_clause_0_1")) return false;
    Marker m = enter_section_(builder);
    boolean x = partition_extension_clause_0_1_0(builder, level + 1);
    // FOR (values) is tried before (name), since both alternatives follow PARTITION.
    if (!x) x = partition_extension_clause_0_1_1(builder, level + 1);
    exit_section_(builder, m, null, x);
    return x;
  }

  private static boolean partition_extension_clause_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "partition_extension_clause_0_1_0")) return false;
    Marker m = enter_section_(builder);
    boolean x = consumeToken(builder, ORA_FOR);
    x = x && OraExpressionParsing.value_paren_expression(builder, level + 1);
    exit_section_(builder, m, null, x);
    return x;
  }

  private static boolean partition_extension_clause_0_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "partition_extension_clause_0_1_1")) return false;
    Marker m = enter_section_(builder);
    boolean x = consumeToken(builder, ORA_LEFT_PAREN);
    x = x && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    x = x && consumeToken(builder, ORA_RIGHT_PAREN);
    exit_section_(builder, m, null, x);
    return x;
  }

  private static boolean partition_extension_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "partition_extension_clause_1")) return false;
    Marker m = enter_section_(builder);
    boolean x = consumeToken(builder, ORA_SUBPARTITION);
    x = x && partition_extension_clause_1_1(builder, level + 1);
    exit_section_(builder, m, null, x);
    return x;
  }

  private static boolean partition_extension_clause_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "partition_extension_clause_1_1")) return false;
    Marker m = enter_section_(builder);
    boolean x = partition_extension_clause_1_1_0(builder, level + 1);
    if (!x) x = partition_extension_clause_1_1_1(builder, level + 1);
    exit_section_(builder, m, null, x);
    return x;
  }

  private static boolean partition_extension_clause_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "partition_extension_clause_1_1_0")) return false;
    Marker m = enter_section_(builder);
    boolean x = consumeToken(builder, ORA_FOR);
    x = x && OraExpressionParsing.value_paren_expression(builder, level + 1);
    exit_section_(builder, m, null, x);
    return x;
  }

  private static boolean partition_extension_clause_1_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "partition_extension_clause_1_1_1")) return false;
    Marker m = enter_section_(builder);
    boolean x = consumeToken(builder, ORA_LEFT_PAREN);
    // Subpartition names go through subpartition_ref, while partition names are parsed as plain
    // partition references.
    x = x && OraGeneratedParser.subpartition_ref(builder, level + 1);
    x = x && consumeToken(builder, ORA_RIGHT_PAREN);
    exit_section_(builder, m, null, x);
    return x;
  }

// partition_extension_clause | '@' database_link_reference

  static boolean partition_or_dblink_part(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "partition_or_dblink_part")) return false;
    Marker m = enter_section_(builder);
    // Partition extension is tried first; the database link form is the fallback.
    boolean x = partition_extension_clause(builder, level + 1);
    if (!x) x = partition_or_dblink_part_1(builder, level + 1);
    exit_section_(builder, m, null, x);
    return x;
  }

  private static boolean partition_or_dblink_part_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "partition_or_dblink_part_1")) return false;
    Marker m = enter_section_(builder);
    // The at sign is matched by its text, so a table reference like t@link takes the rest as a
    // database link reference.
    boolean x = consumeToken(builder, "@");
    x = x && parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    exit_section_(builder, m, null, x);
    return x;
  }


  static boolean pivot_alias_condition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pivot_alias_condition")) return false;
    Marker m = enter_section_(builder, level, 16, null);
    // Succeeds only when the inner check fails, so it holds when the next input is neither a
    // reserved keyword nor FOR.
    boolean x = !pivot_alias_condition_0(builder, level + 1);
    exit_section_(builder, level, m, null, x, false, null);
    return x;
  }

  private static boolean pivot_alias_condition_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pivot_alias_condition_0")) return false;
    Marker m = enter_section_(builder);
    boolean x = reservedKeywordCondition(builder, level + 1);
    if (!x) x = consumeTokenFast(builder, ORA_FOR);
    exit_section_(builder, m, null, x);
    return x;
  }

//PIVOT XML? '(' pivot_element (',' pivot_element)*
//  pivot_for_clause
//  pivot_in_clause ')'

  public static boolean pivot_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pivot_clause")) return false;
    // Quick check for PIVOT before a section is opened.
    if (!nextTokenIs(builder, ORA_PIVOT)) return false;
    Marker m = enter_section_(builder, level, 4, null);
    boolean x = consumeToken(builder, ORA_PIVOT);
    x = x && pivot_clause_1(builder, level + 1);
    x = x && consumeToken(builder, ORA_LEFT_PAREN);
    // The clause is pinned only after PIVOT, the optional XML and '('; before that a mismatch
    // returns false with nothing kept.
    boolean pinned = x;
    x = x && report_error_(builder, pivot_element(builder, level + 1));
    // Each later part still runs after an earlier failure, so all missing pieces up to ')' are
    // reported in one pass.
    x = pinned && report_error_(builder, pivot_clause_4(builder, level + 1)) && x;
    x = pinned && report_error_(builder, pivot_for_clause(builder, level + 1)) && x;
    x = pinned && report_error_(builder, pivot_in_clause(builder, level + 1)) && x;
    x = pinned && consumeToken(builder, ORA_RIGHT_PAREN) && x;
    exit_section_(builder, level, m, ORA_PIVOT_CLAUSE, x, pinned, null);
    return x || pinned;
  }

  private static boolean pivot_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pivot_clause_1")) return false;
    // XML is optional; PIVOT may be followed directly by '('.
    consumeToken(builder, ORA_XML);
    return true;
  }

  private static boolean pivot_clause_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pivot_clause_4")) return false;
    // Zero or more comma-separated pivot elements after the first one.
    int c = current_position_(builder);
    while (!false) {
      if (!pivot_clause_4_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "pivot_clause_4", c)) break;
      c = current_position_(builder);
    }
    return true;
  }

  private static boolean pivot_clause_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pivot_clause_4_0")) return false;
    Marker m = enter_section_(builder);
    boolean x = consumeToken(builder, ORA_COMMA);
    x = x && pivot_element(builder, level + 1);
    exit_section_(builder, m, null, x);
    return x;
  }

  //id '(' value_expression ')' as_alias_definition?

  static boolean pivot_element(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pivot_element")) return false;
    Marker m = enter_section_(builder);
    // The aggregate name is parsed as a function reference, so pivot_element needs name, '('
    // expression ')' in full before the optional alias.
    boolean x = parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE);
    x = x && consumeToken(builder, ORA_LEFT_PAREN);
    x = x && OraExpressionParsing.value_expression(builder, level + 1);
    x = x && consumeToken(builder, ORA_RIGHT_PAREN);
    x = x && pivot_element_4(builder, level + 1);
    exit_section_(builder, m, null, x);
    return x;
  }

  private static boolean pivot_element_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pivot_element_4")) return false;
    // The alias is optional and the step always succeeds.
    as_alias_definition(builder, level + 1);
    return true;
  }

}
