package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

/**
 * MySQL DML grammar rules: table expressions, table references and aliases,
 * the UNION, UPDATE, VALUES, TRUNCATE and WHERE constructs, and the parser
 * adapters used by those rules.
 */
public class MysqlDmlParsing {
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    // The optional part is ignored on failure; the result is always true.
    select_into_clause(b, l + 1);
    return true;
  }

  private static boolean simple_query_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_2")) return false;
    table_expression(b, l + 1);
    return true;
  }

  // table_reference partition_clause?
  static boolean simple_table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_table_expression")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = table_reference(b, l + 1);
    r = r && simple_table_expression_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_clause?
  private static boolean simple_table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_table_expression_1")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !(<<reservedKeywordCondition>>
  //   |MYSQL_LIMIT
  //   |MYSQL_LOW_PRIORITY
  //   |MYSQL_ORDER
  //   |MYSQL_PARTITION
  //   |MYSQL_READ
  //   |MYSQL_USING
  //   |MYSQL_WHERE
  //   |MYSQL_WRITE)
  static boolean table_alias_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_condition")) return false;
    boolean r;
    // _NOT_ section makes this a negative lookahead: table_alias_condition_0 is tried and its
    // tokens are rolled back, so nothing is consumed whichever way it goes.
    Marker m = enter_section_(b, l, _NOT_, null);
    // True only when the next token is neither a reserved keyword nor one of the listed words, so
    // "FROM t WHERE ..." never takes WHERE as the alias of t.
    r = !table_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // <<reservedKeywordCondition>>
  //   |MYSQL_LIMIT
  //   |MYSQL_LOW_PRIORITY
  //   |MYSQL_ORDER
  //   |MYSQL_PARTITION
  //   |MYSQL_READ
  //   |MYSQL_USING
  //   |MYSQL_WHERE
  //   |MYSQL_WRITE
  private static boolean table_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Order among the alternatives only matters for speed; each one only consumes its own token
    // and the _NOT_ wrapper discards it.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, MYSQL_LIMIT);
    if (!r) r = consumeTokenFast(b, MYSQL_LOW_PRIORITY);
    if (!r) r = consumeTokenFast(b, MYSQL_ORDER);
    if (!r) r = consumeTokenFast(b, MYSQL_PARTITION);
    if (!r) r = consumeTokenFast(b, MYSQL_READ);
    if (!r) r = consumeTokenFast(b, MYSQL_USING);
    if (!r) r = consumeTokenFast(b, MYSQL_WHERE);
    if (!r) r = consumeTokenFast(b, MYSQL_WRITE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // AS? table_alias_condition identifier
  public static boolean table_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition")) return false;
    boolean r;
    // _LEFT_ makes the alias node wrap the element just before it, so the table reference and its
    // alias end up under one MYSQL_TABLE_ALIAS_DEFINITION.
    Marker m = enter_section_(b, l, _LEFT_, "<table alias definition>");
    r = table_alias_definition_0(b, l + 1);
    // Checked after the optional AS, so "AS where" is also rejected as an alias.
    r = r && table_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, MYSQL_TABLE_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // AS?
  private static boolean table_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_alias_definition_0")) return false;
    consumeToken(b, MYSQL_AS);
    return true;
  }

  /* ********************************************************** */
  // from_clause where_clause? group_by_clause? having_clause?
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    // Quick exit keeps this rule from opening a section unless the statement continues with FROM.
    if (!nextTokenIs(b, MYSQL_FROM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_clause(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    // WHERE, GROUP BY and HAVING are only accepted in this order; each is optional.
    r = r && table_expression_3(b, l + 1);
    exit_section_(b, m, MYSQL_TABLE_EXPRESSION, r);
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
  // simple_table_expression from_alias_definition? index_hint_option_list?
  //   | parenthesized_table_expression from_alias_definition?
  static boolean table_factor(PsiBuilder b, int l) {
    // Only the unparenthesized form may carry index hints.
    if (!recursion_guard_(b, l, "table_factor")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_factor_0(b, l + 1);
    // The unparenthesized form is tried first; if it fails, the section is rolled back before the
    // parenthesized form is tried.
    if (!r) r = table_factor_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_table_expression from_alias_definition? index_hint_option_list?
  private static boolean table_factor_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_factor_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = simple_table_expression(b, l + 1);
    r = r && table_factor_0_1(b, l + 1);
    r = r && table_factor_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // from_alias_definition?
  private static boolean table_factor_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_factor_0_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  // index_hint_option_list?
  private static boolean table_factor_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_factor_0_2")) return false;
    index_hint_option_list(b, l + 1);
    return true;
  }

  // parenthesized_table_expression from_alias_definition?
  private static boolean table_factor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_factor_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parenthesized_table_expression(b, l + 1);
    r = r && table_factor_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // from_alias_definition?
  private static boolean table_factor_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_factor_1_1")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // order_by_clause? limit_clause?
  static boolean table_op_tail(PsiBuilder b, int l) {
    // Both parts are optional, so this matches empty input and always succeeds.
    if (!recursion_guard_(b, l, "table_op_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_op_tail_0(b, l + 1);
    r = r && table_op_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // order_by_clause?
  private static boolean table_op_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_op_tail_0")) return false;
    order_by_clause(b, l + 1);
    return true;
  }

  // limit_clause?
  private static boolean table_op_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_op_tail_1")) return false;
    limit_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TABLE_REFERENCE>> table_alias_definition?
  static boolean table_or_table_alias(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_or_table_alias")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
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
  // <<parseReference SQL_TABLE_REFERENCE>> partition_clause?
  static boolean table_ref_with_partition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_ref_with_partition")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    r = r && table_ref_with_partition_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_clause?
  private static boolean table_ref_with_partition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_ref_with_partition_1")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <<parseReference SQL_TABLE_REFERENCE>>
  public static boolean table_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_reference")) return false;
    boolean r;
    // _COLLAPSE_ drops the MYSQL_TABLE_REFERENCE wrapper when it would only hold the single node
    // produced by parseReference.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<table reference>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, MYSQL_TABLE_REFERENCE, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // comma_join_expression
  static boolean table_references(PsiBuilder b, int l) {
    // No recursion guard or marker of its own; the depth is raised by one before
    // comma_join_expression runs.
    return comma_join_expression(b, l + 1);
  }

  /* ********************************************************** */
  // MYSQL_TRUNCATE MYSQL_TABLE? <<parseReference SQL_TABLE_REFERENCE>>
  public static boolean truncate_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement")) return false;
    if (!nextTokenIs(b, MYSQL_TRUNCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_TRUNCATE);
    r = r && truncate_table_statement_1(b, l + 1);
    // Pinned after TRUNCATE and the optional TABLE keyword, so a missing table name still produces
    // a MYSQL_TRUNCATE_TABLE_STATEMENT node with an error rather than failing the whole statement.
    p = r; // pin = 2
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, MYSQL_TRUNCATE_TABLE_STATEMENT, r, p, null);
    // Returning true when only the pin matched tells the caller the input was consumed, so
    // alternatives are not retried.
    return r || p;
  }

  // MYSQL_TABLE?
  private static boolean truncate_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_1")) return false;
    consumeToken(b, MYSQL_TABLE);
    return true;
  }

  /* ********************************************************** */
  // union_op query_primary
  public static boolean union_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_expression")) return false;
    if (!nextTokenIs(b, MYSQL_UNION)) return false;
    boolean r, p;
    // _LEFT_ attaches the union to the preceding query so "a UNION b" forms one
    // MYSQL_UNION_EXPRESSION.
    Marker m = enter_section_(b, l, _LEFT_, null);
    r = union_op(b, l + 1);
    // Pinned on UNION and its ALL/DISTINCT part: a missing right-hand query is reported as an
    // error inside the union node.
    p = r; // pin = 1
    r = r && query_primary(b, l + 1);
    exit_section_(b, l, m, MYSQL_UNION_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MYSQL_UNION all_distinct
  static boolean union_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op")) return false;
    if (!nextTokenIs(b, MYSQL_UNION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_UNION);
    r = r && all_distinct(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_references set_clause where_clause? table_op_tail
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<update dml instruction>");
    r = table_references(b, l + 1);
    // Once any table reference is parsed the rule is committed: a later failure yields an error
    // node instead of backtracking.
    p = r; // pin = 1
    // report_error_ records a missing SET clause as an error but lets parsing continue inside the
    // pinned section.
    r = r && report_error_(b, set_clause(b, l + 1));
    // Runs even when set_clause failed, because p is already pinned; r keeps the earlier failure
    // through the trailing "&& r", so the WHERE and tail are still parsed for recovery.
    r = p && report_error_(b, update_dml_instruction_2(b, l + 1)) && r;
    r = p && table_op_tail(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // where_clause?
  private static boolean update_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_dml_instruction_2")) return false;
    where_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_UPDATE MYSQL_LOW_PRIORITY? MYSQL_IGNORE? update_dml_instruction
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement")) return false;
    if (!nextTokenIs(b, MYSQL_UPDATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_UPDATE);
    r = r && update_statement_1(b, l + 1);
    // Pin index 2 counts the optional LOW_PRIORITY, which always succeeds, so the statement is
    // effectively committed as soon as UPDATE is consumed.
    p = r; // pin = 2
    r = r && report_error_(b, update_statement_2(b, l + 1));
    // Runs even if IGNORE reported an error, so the instruction body is still parsed after an
    // error.
    r = p && update_dml_instruction(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_UPDATE_STATEMENT, r, p, null);
    return r || p;
  }

  // MYSQL_LOW_PRIORITY?
  private static boolean update_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement_1")) return false;
    consumeToken(b, MYSQL_LOW_PRIORITY);
    return true;
  }

  // MYSQL_IGNORE?
  private static boolean update_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "update_statement_2")) return false;
    consumeToken(b, MYSQL_IGNORE);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_USING column_list_as_ref_list
  public static boolean using_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_clause")) return false;
    if (!nextTokenIs(b, MYSQL_USING)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_USING);
    p = r; // pin = 1
    r = r && MysqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    exit_section_(b, l, m, MYSQL_USING_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (MYSQL_VALUES | MYSQL_VALUE) row_constructor_list
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression")) return false;
    // Accepts both VALUES and VALUE; the string names the expected element in the error message.
    if (!nextTokenIs(b, "<values expression>", MYSQL_VALUE, MYSQL_VALUES)) return false;
    boolean r, p;
    // _COLLAPSE_ drops the MYSQL_VALUES_EXPRESSION wrapper when it would hold only a single child
    // node.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<values expression>");
    r = values_expression_0(b, l + 1);
    // Committed after the keyword, so a missing row list is an error inside this node.
    p = r; // pin = 1
    r = r && row_constructor_list(b, l + 1);
    exit_section_(b, l, m, MYSQL_VALUES_EXPRESSION, r, p, null);
    return r || p;
  }

  // MYSQL_VALUES | MYSQL_VALUE
  private static boolean values_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "values_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_VALUES);
    if (!r) r = consumeToken(b, MYSQL_VALUE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_WHERE value_expression
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "where_clause")) return false;
    if (!nextTokenIs(b, MYSQL_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_WHERE);
    // A bare WHERE with no expression still produces a MYSQL_WHERE_CLAUSE with an error.
    p = r; // pin = 1
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, l, m, MYSQL_WHERE_CLAUSE, r, p, null);
    return r || p;
  }

  /**
   * Adapters that expose rules as Parser objects for combinators taking a Parser argument; each
   * one raises the depth by one.
   */
  static final Parser comma_row_constructor_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return comma_row_constructor(b, l + 1);
    }
  };
  static final Parser paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MysqlGeneratedParser.paren_semicolon_recover(b, l + 1);
    }
  };
  static final Parser parenthesized_table_item_0_1_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parenthesized_table_item_0_1(b, l + 1);
    }
  };
  static final Parser parenthesized_table_item_0_2_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parenthesized_table_item_0_2(b, l + 1);
    }
  };
  static final Parser table_references_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return table_references(b, l + 1);
    }
  };
}
