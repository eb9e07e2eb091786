/*
 * Recursive-descent rules that turn Oracle queries and data-changing statements into PSI nodes,
 * using the Grammar-Kit helpers statically imported from SqlGeneratedParserUtil. Most rules check
 * recursion_guard_, open a marker with enter_section_, try their parts in order and close the
 * marker with exit_section_. That call keeps the node under the given element type on success and
 * rolls the tokens back on failure, unless the rule is pinned. dml_statement chooses among select,
 * insert, update, delete, merge, truncate and rename, which descend through query_expression,
 * table_expression, from_clause, joins, pivots and the MODEL clause. The only shared state is the
 * builder's position and marker stack, and each nested call passes level + 1.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_expression;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;
import static com.intellij.sql.dialects.oracle.OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE;
import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_paren_expression;
import static com.intellij.sql.dialects.oracle.OraGeneratedParser.column_list;

/**
 * Parsing rules for Oracle DML statements.
 */
public class OraDmlParsing {

  // ANY
  public static boolean any_expression(PsiBuilder builder, int level) {
    // recursion_guard_ returns false once the level passes the framework's nesting limit, so
    // deeply nested input fails this rule instead of overflowing the stack; that is why every
    // nested call in this file passes level + 1.
    if (!recursion_guard_(builder, level, "any_expression")) return false;
    // Quick check of the next token: without ANY no marker is opened, and the caller moves on to
    // its next alternative.
    if (!nextTokenIs(builder, ORA_ANY)) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_ANY);
    // On success ANY becomes its own ORA_SPECIAL_LITERAL node; on failure exit_section_ rolls the
    // marker back, so nothing is left behind.
    exit_section_(builder, marker, ORA_SPECIAL_LITERAL, result);
    return result;
  }

  /* ********************************************************** */
  // [AS] pivot_alias_condition identifier
  public static boolean as_alias_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "as_alias_definition")) return false;
    boolean result;
    // The _LEFT_ frame lets the finished ORA_AS_ALIAS_DEFINITION node take in the node parsed just
    // before it, so in 'SUM(amt) AS total' the alias wraps the pivot element instead of standing
    // beside it; the quoted frame name is what error messages show.
    PsiBuilder.Marker marker = enter_section_(builder, level, _LEFT_, "<as alias definition>");
    result = as_alias_definition_0(builder, level + 1);
    // pivot_alias_condition consumes nothing and only refuses reserved keywords and FOR; without
    // it, 'SUM(amt) FOR mon' would read FOR as an alias and leave pivot_for_clause without its
    // keyword.
    result = result && pivot_alias_condition(builder, level + 1);
    result = result && parseIdentifier(builder, level + 1);
    exit_section_(builder, level, marker, ORA_AS_ALIAS_DEFINITION, result, false, null);
    return result;
  }

  // [AS]
  private static boolean as_alias_definition_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "as_alias_definition_0")) return false;
    // The result of consumeToken is dropped and true is returned, so a missing AS costs nothing;
    // every optional part in this file follows this pattern.
    consumeToken(builder, ORA_AS);
    return true;
  }

  // (DATABASE_FUNCTION | short_reference) cell_for_loop_list
  static boolean cell_assignment(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_assignment")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // Both parts are required and chained with &&, so a failure in either stops the chain and
    // exit_section_ rolls back to before the cell name; with a null type no node of its own is
    // made.
    result = cell_assignment_0(builder, level + 1);
    result = result && cell_for_loop_list(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // DATABASE_FUNCTION | short_reference
  private static boolean cell_assignment_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_assignment_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // A database function call is tried first; only when parseDatabaseFunction reports false is
    // the same position read as a short column reference, such as the measure name in 's[2000]'.
    result = parseDatabaseFunction(builder, level + 1, true);
    if (!result) result = parseReference(builder, level + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // update_upsert? cell_assignment order_by_clause? '=' value_expression
  static boolean cell_assignment_item(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_assignment_item")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // Worked example: for 'UPSERT ALL s[ANY, 2000] = s[ANY, 1999] * 2' the optional update_upsert
    // takes UPSERT ALL, cell_assignment takes s[ANY, 2000], no ORDER BY is present, then '=' and
    // the right-hand value_expression must follow or the whole item rolls back.
    result = cell_assignment_item_0(builder, level + 1);
    result = result && cell_assignment(builder, level + 1);
    result = result && cell_assignment_item_2(builder, level + 1);
    result = result && consumeToken(builder, ORA_OP_EQ);
    result = result && value_expression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // update_upsert?
  private static boolean cell_assignment_item_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_assignment_item_0")) return false;
    // update_upsert is optional here: its result is ignored, so an item with no UPDATE or UPSERT
    // prefix goes straight to the cell.
    update_upsert(builder, level + 1);
    return true;
  }

  // order_by_clause?
  private static boolean cell_assignment_item_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_assignment_item_2")) return false;
    // Optional ORDER BY between the cell and '='; a false result just means none was present.
    order_by_clause(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' cell_assignment_item (',' cell_assignment_item)* ')'
  static boolean cell_assignment_list(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_assignment_list")) return false;
    // Only a '(' can open the rules list; anything else fails at once without opening a marker.
    if (!nextTokenIs(builder, ORA_LEFT_PAREN)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, null);
    result = consumeToken(builder, ORA_LEFT_PAREN);
    // The list is pinned after '(': from here on the node is kept even if later parts fail, and
    // report_error_ adds an 'expected' error for each part that does not match.
    pinned = result; // pin = 1
    // result is still true here only if '(' was consumed; a missing first item is reported but
    // does not stop the next lines, which test pinned rather than result.
    result = result && report_error_(builder, cell_assignment_item(builder, level + 1));
    // pinned is tested before the call and the earlier result after it, so the comma loop and the
    // closing ')' are still attempted after a broken first item instead of being skipped by
    // short-circuiting.
    result = pinned && report_error_(builder, cell_assignment_list_2(builder, level + 1)) && result;
    result = pinned && consumeToken(builder, ORA_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, null, result, pinned, null);
    // result || pinned makes the rule count as matched once '(' was consumed, so a caller never
    // falls back to another alternative for input that clearly began this list.
    return result || pinned;
  }

  // (',' cell_assignment_item)*
  private static boolean cell_assignment_list_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_assignment_list_2")) return false;
    // Zero-or-more loop: the start position is remembered before each round so progress can be
    // checked.
    int offset = current_position_(builder);
    while (true) {
      if (!cell_assignment_list_2_0(builder, level + 1)) break;
      // empty_element_parsed_guard_ breaks the loop, with an error, if a round succeeded without
      // moving the builder; without it a part that can match nothing would spin forever.
      if (!empty_element_parsed_guard_(builder, "cell_assignment_list_2", offset)) break;
      offset = current_position_(builder);
    }
    // Always true: zero further items is valid, so an empty repetition never fails the enclosing
    // rule.
    return true;
  }

  // ',' cell_assignment_item
  private static boolean cell_assignment_list_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_assignment_list_2_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, null);
    result = consumeToken(builder, ORA_COMMA);
    // Pinned on the comma: for '(s[1] = 1, )' the comma is kept, the missing item is reported,
    // true is returned, and the next round stops at ')'.
    pinned = result; // pin = 1
    result = result && cell_assignment_item(builder, level + 1);
    exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // '[' (multi_column_for_loop | for_loop_or_value_expression (',' for_loop_or_value_expression)*) ']'
  static boolean cell_for_loop_list(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_for_loop_list")) return false;
    // The loop list must start with '['; cell_assignment requires it, so a cell name without
    // brackets fails the assignment.
    if (!nextTokenIs(builder, ORA_LEFT_BRACKET)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, null);
    result = consumeToken(builder, ORA_LEFT_BRACKET);
    pinned = result; // pin = 1
    // For an empty 's[]' the body fails and report_error_ records it, yet the next line still
    // consumes ']' because it tests pinned first.
    result = result && report_error_(builder, cell_for_loop_list_1(builder, level + 1));
    result = pinned && consumeToken(builder, ORA_RIGHT_BRACKET) && result;
    exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  // multi_column_for_loop | for_loop_or_value_expression (',' for_loop_or_value_expression)*
  private static boolean cell_for_loop_list_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_for_loop_list_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // Trace: for 'FOR (a, b) IN (...)' multi_column_for_loop succeeds. For 'FOR a IN (...)' it
    // consumes FOR but fails on '(', and since its pin is only set after '(' it rolls back; the
    // comma list then reaches single_column_for_loop through for_loop_or_value_expression.
    result = multi_column_for_loop(builder, level + 1);
    if (!result) result = cell_for_loop_list_1_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // for_loop_or_value_expression (',' for_loop_or_value_expression)*
  private static boolean cell_for_loop_list_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_for_loop_list_1_1")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, null);
    result = for_loop_or_value_expression(builder, level + 1);
    // Once the first element parsed, the list is committed: for 's[ANY, ]' the dangling comma
    // produces an error, but the rule still reports success.
    pinned = result; // pin = 1
    result = result && cell_for_loop_list_1_1_1(builder, level + 1);
    exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  // (',' for_loop_or_value_expression)*
  private static boolean cell_for_loop_list_1_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_for_loop_list_1_1_1")) return false;
    int offset = current_position_(builder);
    while (true) {
      if (!cell_for_loop_list_1_1_1_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "cell_for_loop_list_1_1_1", offset)) break;
      offset = current_position_(builder);
    }
    return true;
  }

  // ',' for_loop_or_value_expression
  private static boolean cell_for_loop_list_1_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_for_loop_list_1_1_1_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, null);
    // The comma pins each extra element, giving the same trailing-comma behaviour as
    // cell_assignment_list_2_0.
    result = consumeToken(builder, ORA_COMMA);
    pinned = result; // pin = 1
    result = result && for_loop_or_value_expression(builder, level + 1);
    exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ((IGNORE|KEEP) NAV)? ((UNIQUE (DIMENSION|SINGLE REFERENCE)))?
  static boolean cell_reference_options(PsiBuilder builder, int level) {
    // Both parts are optional wrappers that return true, so this rule succeeds, possibly consuming
    // nothing, whenever the recursion guard allows.
    if (!recursion_guard_(builder, level, "cell_reference_options")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // Trace: 'IGNORE NAV UNIQUE SINGLE REFERENCE' is consumed in full; for KEEP followed by
    // something other than NAV the inner section rolls back to before KEEP, and the rule still
    // returns true with nothing consumed.
    result = cell_reference_options_0(builder, level + 1);
    result = result && cell_reference_options_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ((IGNORE|KEEP) NAV)?
  private static boolean cell_reference_options_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_reference_options_0")) return false;
    cell_reference_options_0_0(builder, level + 1);
    return true;
  }

  // (IGNORE|KEEP) NAV
  private static boolean cell_reference_options_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_reference_options_0_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = cell_reference_options_0_0_0(builder, level + 1);
    // NAV is required after IGNORE or KEEP; without it the pair is rolled back instead of leaving
    // a stray keyword consumed.
    result = result && consumeToken(builder, ORA_NAV);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // IGNORE|KEEP
  private static boolean cell_reference_options_0_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_reference_options_0_0_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_IGNORE);
    // KEEP is tried only if IGNORE did not match; consumeToken leaves the builder where it was on
    // a mismatch.
    if (!result) result = consumeToken(builder, ORA_KEEP);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ((UNIQUE (DIMENSION|SINGLE REFERENCE)))?
  private static boolean cell_reference_options_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_reference_options_1")) return false;
    cell_reference_options_1_0(builder, level + 1);
    return true;
  }

  // (UNIQUE (DIMENSION|SINGLE REFERENCE))
  private static boolean cell_reference_options_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_reference_options_1_0")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_UNIQUE);
    // UNIQUE alone is not accepted: the second part must match too, or the section rolls back to
    // before UNIQUE.
    result = result && cell_reference_options_1_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (DIMENSION|SINGLE REFERENCE)
  private static boolean cell_reference_options_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_reference_options_1_0_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_DIMENSION);
    // The two-word form SINGLE REFERENCE is matched as one sequence by parseTokens.
    if (!result) result = parseTokens(builder, 0, ORA_SINGLE, ORA_REFERENCE);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // query_expression | type_reference '(' expression ')' | reference &')'
  //  | value_expression
  static boolean collection_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "collection_expression")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // Alternatives in order: a subquery, a type constructor 'type(expr)', a bare reference
    // followed by ')', and finally any value expression; the earlier forms get the first chance,
    // so input matching them never reaches value_expression.
    result = query_expression(builder, level + 1);
    if (!result) result = collection_expression_1(builder, level + 1);
    if (!result) result = collection_expression_2(builder, level + 1);
    if (!result) result = value_expression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // type_reference '(' expression ')'
  private static boolean collection_expression_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "collection_expression_1")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // The type name, '(', the argument and ')' must all match; a miss anywhere rolls back to
    // before the type name, so the next alternative starts from the same position.
    result = parseReference(builder, level + 1, SQL_TYPE_REFERENCE);
    result = result && consumeToken(builder, ORA_LEFT_PAREN);
    result = result && parseSimpleExpression(builder, level + 1, 4);
    result = result && consumeToken(builder, ORA_RIGHT_PAREN);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // reference &')'
  private static boolean collection_expression_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "collection_expression_2")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    // For 'TABLE(my_tab)' this alternative yields a SQL_REFERENCE node instead of a general
    // expression, but only when ')' comes straight after the name.
    result = parseReference(builder, level + 1, SQL_REFERENCE);
    result = result && collection_expression_2_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // &')'
  private static boolean collection_expression_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "collection_expression_2_1")) return false;
    boolean result;
    // _AND_ makes this a positive lookahead: it succeeds only when ')' is next, and the ')' is
    // given back so the_query_expression or explicit_table_expression can consume it themselves.
    PsiBuilder.Marker marker = enter_section_(builder, level, _AND_, null);
    result = consumeToken(builder, ORA_RIGHT_PAREN);
    exit_section_(builder, level, marker, null, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // '(' simple_column_alias_definition ( ',' simple_column_alias_definition)* ')'
  static boolean column_alias_list(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_alias_list")) return false;
    // Column aliases of a WITH entry, as in 'q (a, b) AS (...)'; the list must start with '('.
    if (!nextTokenIs(builder, ORA_LEFT_PAREN)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, null);
    result = consumeToken(builder, ORA_LEFT_PAREN);
    // Pinned after '(', so a bad or missing alias still leaves the structure in place, with an
    // error, instead of rolling back the '('.
    pinned = result; // pin = 1
    result = result && report_error_(builder, simple_column_alias_definition(builder, level + 1));
    result = pinned && report_error_(builder, column_alias_list_2(builder, level + 1)) && result;
    result = pinned && consumeToken(builder, ORA_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  // ( ',' simple_column_alias_definition)*
  private static boolean column_alias_list_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_alias_list_2")) return false;
    int offset = current_position_(builder);
    while (true) {
      if (!column_alias_list_2_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "column_alias_list_2", offset)) break;
      offset = current_position_(builder);
    }
    return true;
  }

  // ',' simple_column_alias_definition
  private static boolean column_alias_list_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_alias_list_2_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, null);
    result = consumeToken(builder, ORA_COMMA);
    pinned = result; // pin = 1
    // Each further alias is pinned on its comma, so a trailing comma is reported but accepted.
    result = result && simple_column_alias_definition(builder, level + 1);
    exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // from_table (',' <<clearVariants>> from_table)*
  public static boolean comma_join_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comma_join_expression")) return false;
    boolean result, pinned;
    // _COLLAPSE_ lets exit_section_ merge this ORA_JOIN_EXPRESSION node with a child covering
    // exactly the same tokens, under conditions the framework checks; the quoted frame name
    // appears in error messages.
    PsiBuilder.Marker marker = enter_section_(builder, level, _COLLAPSE_, "<comma join expression>");
    result = from_table(builder, level + 1);
    // Pinned after the first table: a comma list with a bad later table still produces the node,
    // with errors.
    pinned = result; // pin = 1
    result = result && comma_join_expression_1(builder, level + 1);
    exit_section_(builder, level, marker, ORA_JOIN_EXPRESSION, result, pinned, null);
    return result || pinned;
  }

  // (',' <<clearVariants>> from_table)*
  private static boolean comma_join_expression_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comma_join_expression_1")) return false;
    int offset = current_position_(builder);
    while (true) {
      // Each round handles one ', table' pair; the progress guard below stops the loop if a round
      // consumes nothing.
      if (!comma_join_expression_1_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "comma_join_expression_1", offset)) break;
      offset = current_position_(builder);
    }
    return true;
  }

  // ',' <<clearVariants>> from_table
  private static boolean comma_join_expression_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comma_join_expression_1_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, null);
    result = consumeToken(builder, ORA_COMMA);
    pinned = result; // pin = 1
    // clearVariants runs between the comma and the next table, and its result goes through
    // report_error_; from_table on the next line still runs whenever the comma was consumed,
    // because that line tests the pin first.
    result = result && report_error_(builder, clearVariants(builder, level + 1));
    result = pinned && from_table(builder, level + 1) && result;
    exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // CYCLE column_list 
  //                SET reference TO value_expression
  //                DEFAULT value_expression
  public static boolean cycle_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cycle_clause")) return false;
    // Only CYCLE can start the clause; named_query_definition calls it as an optional tail, so a
    // false result here just means there is no CYCLE clause.
    if (!nextTokenIs(builder, ORA_CYCLE)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, null);
    result = consumeToken(builder, ORA_CYCLE);
    // Pinned on CYCLE: after it every remaining part is attempted in turn even if an earlier one
    // failed, each miss adding an error inside the ORA_CYCLE_CLAUSE node. 'CYCLE id SET is_cycle
    // TO 'Y' DEFAULT 'N'' fills every slot.
    pinned = result; // pin = 1
    result = result && report_error_(builder, OraGeneratedParser.column_list(builder, level + 1));
    result = pinned && report_error_(builder, consumeToken(builder, ORA_SET)) && result;
    // The mark column after SET is parsed as a short column reference, not a general reference.
    result = pinned && report_error_(builder, parseReference(builder, level + 1, SQL_COLUMN_SHORT_REFERENCE)) && result;
    result = pinned && report_error_(builder, consumeToken(builder, ORA_TO)) && result;
    result = pinned && report_error_(builder, value_expression(builder, level + 1)) && result;
    result = pinned && report_error_(builder, consumeToken(builder, ORA_DEFAULT)) && result;
    // The final part is not wrapped in report_error_; its result flows straight into the pinned
    // exit_section_.
    result = pinned && value_expression(builder, level + 1) && result;
    exit_section_(builder, level, marker, ORA_CYCLE_CLAUSE, result, pinned, null);
    return result || pinned;
  }

   // Parsing rules for Oracle DML statements.

  public static boolean delete_dml_instruction(PsiBuilder b, int l) {
    // Body of DELETE after 'DELETE [FROM]': target, then optional WHERE, RETURNING and LOG ERRORS,
    // kept together as one ORA_DML_INSTRUCTION node.
    if (!recursion_guard_(b, l, "delete_dml_instruction")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, "<delete dml instruction>");
    r = dml_instruction_target(b, l + 1);
    // Pinned once a target parsed: 'DELETE FROM emp WHERE' keeps the node and reports the missing
    // condition inside the WHERE clause.
    p = r;
    r = r && report_error_(b, delete_dml_instruction_1(b, l + 1));
    // Each optional clause returns true unless its recursion guard trips, so these report_error_
    // calls rarely fire; the order WHERE, RETURNING, LOG ERRORS is fixed.
    r = p && report_error_(b, delete_dml_instruction_2(b, l + 1)) && r;
    r = p && delete_dml_instruction_3(b, l + 1) && r;
    // ORA_DML_INSTRUCTION is the same node type the update, merge and insert bodies produce, so
    // later code finds one shape for the part after the statement keyword.
    exit_section_(b, l, m, ORA_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // [ dml_where_clause ]
  private static boolean delete_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_1")) return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  // [ returning_clause ]
  private static boolean delete_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_2")) return false;
    returning_clause(b, l + 1);
    return true;
  }

  // [ error_logging_clause ]
  private static boolean delete_dml_instruction_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_dml_instruction_3")) return false;
    error_logging_clause(b, l + 1);
    return true;
  }

  public static boolean delete_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement")) return false;
    // DELETE must be next; otherwise the rule fails without opening a marker and dml_statement
    // goes on to merge_statement.
    if (!nextTokenIs(b, ORA_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ORA_DELETE);
    // FROM is optional: 'DELETE emp' and 'DELETE FROM emp' take the same path.
    r = r && delete_statement_1(b, l + 1);
    // The pin is taken after the optional FROM, so any statement starting with DELETE is committed
    // here: 'DELETE FROM' with no table still yields an ORA_DELETE_STATEMENT, with an error.
    p = r;
    r = r && delete_dml_instruction(b, l + 1);
    exit_section_(b, l, m, ORA_DELETE_STATEMENT, r, p, null);
    return r || p;
  }

  // [ FROM ]
  private static boolean delete_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statement_1")) return false;
    consumeToken(b, ORA_FROM);
    return true;
  }

  /* ********************************************************** */
  // ( dml_table_expression_clause
  //  | ONLY '(' dml_table_expression_clause ')' )
  //  [ index_from_alias_definition ]
  static boolean dml_instruction_target(PsiBuilder b, int l) {
    // Target of DELETE and UPDATE: a table expression or 'ONLY (table expression)', then an
    // optional alias.
    if (!recursion_guard_(b, l, "dml_instruction_target")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = dml_instruction_target_0(b, l + 1);
    r = r && dml_instruction_target_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dml_table_expression_clause
  //  | ONLY '(' dml_table_expression_clause ')'
  private static boolean dml_instruction_target_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_instruction_target_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = dml_table_expression_clause(b, l + 1);
    // 'ONLY (...)' is tried only after the plain forms fail, and must be complete or it rolls back
    // to before ONLY.
    if (!r) r = dml_instruction_target_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ONLY '(' dml_table_expression_clause ')'
  private static boolean dml_instruction_target_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_instruction_target_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ONLY);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && dml_table_expression_clause(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ index_from_alias_definition ]
  private static boolean dml_instruction_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_instruction_target_1")) return false;
    // The alias comes from OraDdlParsing.index_from_alias_definition; its result is ignored, so
    // having no alias is fine.
    OraDdlParsing.index_from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // select_statement | insert_statement | update_statement | delete_statement | merge_statement | truncate_table_statement
  //   | truncate_cluster_statement | rename_statement
  public static boolean dml_statement(PsiBuilder b, int l) {
    // Statement dispatcher: alternatives are tried in the order written and the first success
    // wins. select_statement goes first and gives up quickly on other statements, because
    // query_factor needs '(' or SELECT.
    if (!recursion_guard_(b, l, "dml_statement")) return false;
    boolean r;
    // The matched statement is wrapped in ORA_DML_STATEMENT; the quoted frame name is what errors
    // show when nothing matches.
    Marker m = enter_section_(b, l, 1, "<dml statement>");
    r = select_statement(b, l + 1);
    if (!r) r = insert_statement(b, l + 1);
    if (!r) r = update_statement(b, l + 1);
    if (!r) r = delete_statement(b, l + 1);
    if (!r) r = merge_statement(b, l + 1);
    // Both TRUNCATE forms begin with the same word. For 'TRUNCATE CLUSTER c',
    // truncate_table_statement fails on the second token before its pin is set and rolls back, so
    // truncate_cluster_statement starts again from TRUNCATE.
    if (!r) r = truncate_table_statement(b, l + 1);
    if (!r) r = truncate_cluster_statement(b, l + 1);
    if (!r) r = rename_statement(b, l + 1);
    exit_section_(b, l, m, ORA_DML_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // '(' query_expression subquery_constraint_definition? ')'
  // | explicit_table_expression
  // | the_query_expression
  // | table_reference partition_or_dblink_part?
  static boolean dml_table_expression_clause(PsiBuilder b, int l) {
    // Alternatives: a parenthesised subquery, TABLE(...), THE(...), then a table reference with an
    // optional partition or database link; the first match wins.
    if (!recursion_guard_(b, l, "dml_table_expression_clause")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = dml_table_expression_clause_0(b, l + 1);
    if (!r) r = explicit_table_expression(b, l + 1);
    if (!r) r = the_query_expression(b, l + 1);
    if (!r) r = dml_table_expression_clause_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' query_expression subquery_constraint_definition? ')'
  private static boolean dml_table_expression_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_table_expression_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned: a '(' not followed by a full query and ')' rolls back entirely, so the next
    // alternatives see the '(' again.
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && query_expression(b, l + 1);
    r = r && dml_table_expression_clause_0_2(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // subquery_constraint_definition?
  private static boolean dml_table_expression_clause_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_table_expression_clause_0_2")) return false;
    // Optional WITH READ ONLY or WITH CHECK OPTION inside the parentheses, before the closing ')'.
    subquery_constraint_definition(b, l + 1);
    return true;
  }

  // table_reference partition_or_dblink_part?
  private static boolean dml_table_expression_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_table_expression_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Trace: 'emp PARTITION (p1)' gives a table reference then a partition clause; 'emp@remote'
    // gives the reference then the database link; plain 'emp' stops after the reference because
    // the tail is optional.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && dml_table_expression_clause_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_or_dblink_part?
  private static boolean dml_table_expression_clause_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_table_expression_clause_3_1")) return false;
    partition_or_dblink_part(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WHERE ( (CURRENT OF variable_reference) | value_expression )
  public static boolean dml_where_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause")) return false;
    // Only WHERE starts the clause; a false result lets callers treat it as absent.
    if (!nextTokenIs(b, ORA_WHERE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ORA_WHERE);
    // Pinned on WHERE, so 'WHERE' with nothing usable after it still yields an ORA_WHERE_CLAUSE
    // node carrying the error.
    p = r;
    r = r && dml_where_clause_1(b, l + 1);
    exit_section_(b, l, m, ORA_WHERE_CLAUSE, r, p, null);
    return r || p;
  }

  // (CURRENT OF variable_reference) | value_expression
  private static boolean dml_where_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // 'CURRENT OF cursor' is tried before a general condition; if CURRENT is not followed by OF
    // and a variable reference, the section rolls back and value_expression gets the whole input.
    r = dml_where_clause_1_0(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT OF variable_reference
  private static boolean dml_where_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dml_where_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // No pin here, so both words must be present; the enclosing section gives back a lone CURRENT.
    r = consumeTokens(b, 0, ORA_CURRENT, ORA_OF);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // LOG ERRORS [ INTO table_reference ] [ '(' value_expression ')' ] [ reject_limit_clause ]
  public static boolean error_logging_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause")) return false;
    // Only LOG starts the clause; every caller treats it as optional.
    if (!nextTokenIs(b, ORA_LOG)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // Sample: 'LOG ERRORS INTO err_log ('batch 7') REJECT LIMIT UNLIMITED'. After LOG ERRORS, the
    // INTO target, the parenthesised tag and the reject limit are each optional and tried in that
    // order.
    r = consumeTokens(b, 1, ORA_LOG, ORA_ERRORS);
    // p mirrors the result of the LOG ERRORS pair; once it is true the node is kept even if a
    // later part fails.
    p = r;
    r = r && report_error_(b, error_logging_clause_2(b, l + 1));
    r = p && report_error_(b, error_logging_clause_3(b, l + 1)) && r;
    r = p && error_logging_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, ORA_ERROR_LOGGING_CLAUSE, r, p, null);
    return r || p;
  }

  // [ INTO table_reference ]
  private static boolean error_logging_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause_2")) return false;
    error_logging_clause_2_0(b, l + 1);
    return true;
  }

  // INTO table_reference
  private static boolean error_logging_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INTO);
    // INTO must be followed by a table reference, or both are rolled back and the clause goes on
    // to the optional tag.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ '(' value_expression ')' ]
  private static boolean error_logging_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause_3")) return false;
    error_logging_clause_3_0(b, l + 1);
    return true;
  }

  // '(' value_expression ')'
  private static boolean error_logging_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The tag is one value expression inside parentheses; partial input rolls back.
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ reject_limit_clause ]
  private static boolean error_logging_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause_4")) return false;
    error_logging_clause_4_0(b, l + 1);
    return true;
  }

  // REJECT LIMIT ( integer | UNLIMITED )
  private static boolean error_logging_clause_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // REJECT LIMIT must be followed by a number or UNLIMITED; otherwise all three tokens are given
    // back.
    r = consumeTokens(b, 0, ORA_REJECT, ORA_LIMIT);
    r = r && error_logging_clause_4_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // integer | UNLIMITED
  private static boolean error_logging_clause_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "error_logging_clause_4_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A number is tried first through parseNumber, then the keyword UNLIMITED.
    r = parseNumber(b, l + 1);
    if (!r) r = consumeToken(b, ORA_UNLIMITED);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // TABLE '(' collection_expression ')' plus_join_op
  public static boolean explicit_table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "explicit_table_expression")) return false;
    // Only TABLE starts this expression; '(', the collection and ')' are attempted after the pin.
    if (!nextTokenIs(b, ORA_TABLE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ORA_TABLE);
    // Pinned on TABLE: 'TABLE(' with a broken collection keeps the ORA_EXPLICIT_TABLE_EXPRESSION
    // node, reports the gaps and still tries the optional (+) at the end.
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    r = p && report_error_(b, collection_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    // plus_join_op always returns true past its guard, so this step only takes an optional
    // outer-join marker.
    r = p && plus_join_op(b, l + 1) && r;
    exit_section_(b, l, m, ORA_EXPLICIT_TABLE_EXPRESSION, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ('(' grouping_expression_list ')') | value_expression
  static boolean expression_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Because the '(' alternative pins on its first token, input starting with '(' is always
    // committed to the parenthesised grouping list and value_expression is never tried for it; 'a
    // + 1' without parentheses goes to value_expression.
    r = expression_list_0(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' grouping_expression_list ')'
  private static boolean expression_list_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "expression_list_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ORA_LEFT_PAREN);
    p = r;
    // Inside the parentheses is a full grouping list, which may itself nest further parenthesised
    // lists, as in '((a, b), c)'.
    r = r && report_error_(b, grouping_expression_list(b, l + 1));
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // VERSIONS BETWEEN scn_timestamp ( MINVALUE | expr ) AND ( MAXVALUE | expr )
  //   | AS OF scn_timestamp value_expression
  public static boolean flashback_query_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_query_clause")) return false;
    // VERSIONS or AS must come next; the quoted frame name is used in the 'expected' message.
    if (!nextTokenIs(b, "<flashback query clause>", ORA_AS, ORA_VERSIONS)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 2, "<flashback query clause>");
    // 'VERSIONS BETWEEN ... AND ...' takes the first branch and 'AS OF ...' the second; both
    // produce ORA_TABLE_REFERENCING_EXPRESSION, the type also used by the partition, sample and
    // ONLY forms.
    r = flashback_query_clause_0(b, l + 1);
    if (!r) r = flashback_query_clause_1(b, l + 1);
    exit_section_(b, l, m, ORA_TABLE_REFERENCING_EXPRESSION, r, false, null);
    return r;
  }

  // VERSIONS BETWEEN scn_timestamp ( MINVALUE | expr ) AND ( MAXVALUE | expr )
  private static boolean flashback_query_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_query_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unpinned: any missing piece rolls back to before VERSIONS, after which the AS OF branch is
    // tried and fails on VERSIONS.
    r = consumeTokens(b, 0, ORA_VERSIONS, ORA_BETWEEN);
    r = r && OraOtherParsing.scn_timestamp(b, l + 1);
    r = r && flashback_query_clause_0_3(b, l + 1);
    r = r && consumeToken(b, ORA_AND);
    r = r && flashback_query_clause_0_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MINVALUE | expr
  private static boolean flashback_query_clause_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_query_clause_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The lower bound is MINVALUE or an expression read by parseSimpleExpression; the upper bound
    // follows the same pattern with MAXVALUE.
    r = consumeToken(b, ORA_MINVALUE);
    if (!r) r = parseSimpleExpression(b, l + 1, 2);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAXVALUE | expr
  private static boolean flashback_query_clause_0_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_query_clause_0_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MAXVALUE);
    if (!r) r = parseSimpleExpression(b, l + 1, 2);
    exit_section_(b, m, null, r);
    return r;
  }

  // AS OF scn_timestamp value_expression
  private static boolean flashback_query_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "flashback_query_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // AS OF, the word handled by OraOtherParsing.scn_timestamp, then a value expression for the
    // point in time.
    r = consumeTokens(b, 0, ORA_AS, ORA_OF);
    r = r && OraOtherParsing.scn_timestamp(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // any_expression | single_column_for_loop | value_expression
  static boolean for_loop_or_value_expression(PsiBuilder b, int l) {
    // One element of a bracketed cell list: ANY first, then a single-column FOR loop, then any
    // value expression; in 's[ANY, 2000]' the first element is ANY and the second falls through to
    // value_expression.
    if (!recursion_guard_(b, l, "for_loop_or_value_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = any_expression(b, l + 1);
    if (!r) r = single_column_for_loop(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !(KEYWORD | 'CONNECT' | 'CROSS' | 'FOR' | 'FULL' outer_or_join | 'GROUP' | 'HAVING' | 'INNER' JOIN | 'INTERSECT' | 'JOIN' | 'LEFT' outer_or_join | 'LOG' ERRORS | 'MINUS' | 'MODEL' (DIMENSION | IGNORE | KEEP | MAIN | PARTITION | REFERENCE | RETURN | UNIQUE) | 'NATURAL' (FULL | JOIN | LEFT | RIGHT | INNER) | 'ON' | 'ORDER' | 'PARTITION' BY | 'RIGHT' outer_or_join | 'START' | 'UNION' | 'USING' LEFT_PAREN | WHERE | 'WITH')
  static boolean from_alias_condition(PsiBuilder b, int l) {
    // Negative check before a FROM-list alias: it succeeds only when none of the listed words or
    // word pairs is next. It never consumes input: if the inner check matched, this section ends
    // with false and rolls back; if not, the inner section already rolled itself back.
    if (!recursion_guard_(b, l, "from_alias_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 16, null);
    // In 'FROM emp WHERE sal > 0' the WHERE blocks the alias, so WHERE is left for where_clause
    // instead of becoming the table's alias.
    r = !from_alias_condition_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // KEYWORD | 'CONNECT' | 'CROSS' | 'FOR' | 'FULL' outer_or_join | 'GROUP' | 'HAVING' | 'INNER' JOIN | 'INTERSECT' | 'JOIN' | 'LEFT' outer_or_join | 'LOG' ERRORS | 'MINUS' | 'MODEL' (DIMENSION | IGNORE | KEEP | MAIN | PARTITION | REFERENCE | RETURN | UNIQUE) | 'NATURAL' (FULL | JOIN | LEFT | RIGHT | INNER) | 'ON' | 'ORDER' | 'PARTITION' BY | 'RIGHT' outer_or_join | 'START' | 'UNION' | 'USING' LEFT_PAREN | WHERE | 'WITH'
  private static boolean from_alias_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Reserved keywords are refused first; the remaining entries are single words or word pairs.
    // The Fast variants consume without adding to the expected-token list, so these probes do not
    // clutter error messages.
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeTokenFast(b, ORA_CONNECT);
    if (!r) r = consumeTokenFast(b, ORA_CROSS);
    if (!r) r = consumeTokenFast(b, ORA_FOR);
    // Pairs only block when both words match: in 'FROM emp full WHERE ...' the FULL probe fails on
    // WHERE, and unless reservedKeywordCondition refuses FULL, 'full' becomes the alias; in 'FROM
    // emp FULL JOIN dept' the pair matches and the join is parsed instead.
    if (!r) r = from_alias_condition_0_4(b, l + 1);
    if (!r) r = consumeTokenFast(b, ORA_GROUP);
    if (!r) r = consumeTokenFast(b, ORA_HAVING);
    if (!r) r = from_alias_condition_0_7(b, l + 1);
    if (!r) r = consumeTokenFast(b, ORA_INTERSECT);
    if (!r) r = consumeTokenFast(b, ORA_JOIN);
    if (!r) r = from_alias_condition_0_10(b, l + 1);
    if (!r) r = from_alias_condition_0_11(b, l + 1);
    if (!r) r = consumeTokenFast(b, ORA_MINUS);
    if (!r) r = from_alias_condition_0_13(b, l + 1);
    if (!r) r = from_alias_condition_0_14(b, l + 1);
    if (!r) r = consumeTokenFast(b, ORA_ON);
    if (!r) r = consumeTokenFast(b, ORA_ORDER);
    if (!r) r = from_alias_condition_0_17(b, l + 1);
    if (!r) r = from_alias_condition_0_18(b, l + 1);
    if (!r) r = consumeTokenFast(b, ORA_START);
    if (!r) r = consumeTokenFast(b, ORA_UNION);
    // USING counts only when '(' follows, which is the form a join's USING clause takes.
    if (!r) r = from_alias_condition_0_21(b, l + 1);
    if (!r) r = consumeTokenFast(b, ORA_WHERE);
    if (!r) r = consumeTokenFast(b, ORA_WITH);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'FULL' outer_or_join
  private static boolean from_alias_condition_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, ORA_FULL);
    // outer_or_join only has to see OUTER or JOIN after FULL; it does not parse the rest of the
    // join.
    r = r && outer_or_join(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'INNER' JOIN
  private static boolean from_alias_condition_0_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // INNER alone may still be an alias; only INNER JOIN blocks it.
    r = consumeTokens(b, 0, ORA_INNER, ORA_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'LEFT' outer_or_join
  private static boolean from_alias_condition_0_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, ORA_LEFT);
    r = r && outer_or_join(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'LOG' ERRORS
  private static boolean from_alias_condition_0_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LOG alone may be an alias; LOG ERRORS blocks it and leaves both words for
    // error_logging_clause.
    r = consumeTokens(b, 0, ORA_LOG, ORA_ERRORS);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'MODEL' (DIMENSION | IGNORE | KEEP | MAIN | PARTITION | REFERENCE | RETURN | UNIQUE)
  private static boolean from_alias_condition_0_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MODEL blocks the alias only when one of these eight words follows; they are the tokens
    // model_clause_1_1 can start with: IGNORE, KEEP and UNIQUE from cell_reference_options,
    // RETURN, REFERENCE, and MAIN, PARTITION or DIMENSION from main_model.
    r = consumeTokenFast(b, ORA_MODEL);
    r = r && from_alias_condition_0_13_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DIMENSION | IGNORE | KEEP | MAIN | PARTITION | REFERENCE | RETURN | UNIQUE
  private static boolean from_alias_condition_0_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_13_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, ORA_DIMENSION);
    if (!r) r = consumeTokenFast(b, ORA_IGNORE);
    if (!r) r = consumeTokenFast(b, ORA_KEEP);
    if (!r) r = consumeTokenFast(b, ORA_MAIN);
    if (!r) r = consumeTokenFast(b, ORA_PARTITION);
    if (!r) r = consumeTokenFast(b, ORA_REFERENCE);
    if (!r) r = consumeTokenFast(b, ORA_RETURN);
    if (!r) r = consumeTokenFast(b, ORA_UNIQUE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'NATURAL' (FULL | JOIN | LEFT | RIGHT | INNER)
  private static boolean from_alias_condition_0_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // NATURAL blocks the alias only when a join keyword follows; otherwise 'natural' stays usable
    // as an alias.
    r = consumeTokenFast(b, ORA_NATURAL);
    r = r && from_alias_condition_0_14_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FULL | JOIN | LEFT | RIGHT | INNER
  private static boolean from_alias_condition_0_14_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_14_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, ORA_FULL);
    if (!r) r = consumeTokenFast(b, ORA_JOIN);
    if (!r) r = consumeTokenFast(b, ORA_LEFT);
    if (!r) r = consumeTokenFast(b, ORA_RIGHT);
    if (!r) r = consumeTokenFast(b, ORA_INNER);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'PARTITION' BY
  private static boolean from_alias_condition_0_17(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_17")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PARTITION BY blocks the alias because a partitioned outer join can follow the table, as
    // join_expression_3 and join_expression_4 allow.
    r = consumeTokens(b, 0, ORA_PARTITION, ORA_BY);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'RIGHT' outer_or_join
  private static boolean from_alias_condition_0_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_18")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, ORA_RIGHT);
    r = r && outer_or_join(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'USING' LEFT_PAREN
  private static boolean from_alias_condition_0_21(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_alias_condition_0_21")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // USING is matched with the Fast call but '(' with the normal one.
    r = consumeTokenFast(b, ORA_USING);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // from_alias_condition identifier
  public static boolean from_alias_definition(PsiBuilder b, int l) {
    // An alias in a FROM list: the negative check above, then an identifier, made into
    // ORA_FROM_ALIAS_DEFINITION.
    if (!recursion_guard_(b, l, "from_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 2, "<from alias definition>");
    // Trace: 'emp e' gives alias e; 'emp JOIN dept' fails here without consuming anything because
    // JOIN is blocked, and table_primary still succeeds since the alias is optional.
    r = from_alias_condition(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, ORA_FROM_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // FROM comma_join_expression
  public static boolean from_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_clause")) return false;
    // Only FROM starts the clause.
    if (!nextTokenIs(b, ORA_FROM)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ORA_FROM);
    // Pinned on FROM, so 'SELECT a FROM' with no tables still yields ORA_FROM_CLAUSE, with an
    // error.
    p = r; // pin = 1
    r = r && comma_join_expression(b, l + 1);
    exit_section_(b, l, m, ORA_FROM_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (table_primary join_expression*) | oj_join_expression
  static boolean from_table(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A table with any chain of joins, or the '{ OJ ... }' form, which is tried only if no table
    // primary parsed.
    r = from_table_0(b, l + 1);
    if (!r) r = oj_join_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_primary join_expression*
  private static boolean from_table_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = table_primary(b, l + 1);
    // Pinned after the table primary: a broken join after it leaves errors but does not undo the
    // table.
    p = r; // pin = 1
    r = r && from_table_0_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // join_expression*
  private static boolean from_table_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "from_table_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Each round parses one join. join_expression opens a _LEFT_ frame, so each new join node
      // wraps the node built so far: 'a JOIN b ON x LEFT JOIN c ON y' becomes a join of (a JOIN b)
      // with c.
      if (!join_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "from_table_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // reference TO identifier
  public static boolean generic_rename_clause(PsiBuilder b, int l) {
    // Body of RENAME, 'old_name TO new_name', made into ORA_RENAME_TO_CLAUSE.
    if (!recursion_guard_(b, l, "generic_rename_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 1, "<generic rename clause>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_REFERENCE);
    // Pinned on the reference, so a missing TO or new name is reported inside the node instead of
    // rolling the statement back.
    p = r; // pin = reference
    r = r && report_error_(b, consumeToken(b, ORA_TO));
    r = p && parseIdentifier(b, l + 1) && r;
    exit_section_(b, l, m, ORA_RENAME_TO_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (group_by_clause having_clause? | having_clause group_by_clause?)?
  static boolean group_by_and_having(PsiBuilder b, int l) {
    // GROUP BY and HAVING may appear in either order and each is optional; the rule returns true
    // unless the guard trips.
    if (!recursion_guard_(b, l, "group_by_and_having")) return false;
    group_by_and_having_0(b, l + 1);
    return true;
  }

  // group_by_clause having_clause? | having_clause group_by_clause?
  private static boolean group_by_and_having_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_and_having_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // GROUP BY with an optional HAVING after it is tried first; only if no GROUP BY is found is
    // the HAVING-first order tried, as in 'HAVING COUNT(*) > 1 GROUP BY dept'.
    r = group_by_and_having_0_0(b, l + 1);
    if (!r) r = group_by_and_having_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // group_by_clause having_clause?
  private static boolean group_by_and_having_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_and_having_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = group_by_clause(b, l + 1);
    r = r && group_by_and_having_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // having_clause?
  private static boolean group_by_and_having_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_and_having_0_0_1")) return false;
    having_clause(b, l + 1);
    return true;
  }

  // having_clause group_by_clause?
  private static boolean group_by_and_having_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_and_having_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = having_clause(b, l + 1);
    r = r && group_by_and_having_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // group_by_clause?
  private static boolean group_by_and_having_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_and_having_0_1_1")) return false;
    group_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // GROUP BY group_by_expression (COMMA group_by_expression)*
  public static boolean group_by_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause")) return false;
    // Only GROUP can start the clause.
    if (!nextTokenIs(b, ORA_GROUP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // Sample: 'GROUP BY ROLLUP(a, b), c'. consumeTokens takes GROUP BY; the first expression and
    // the comma loop then run under the pin.
    r = consumeTokens(b, 1, ORA_GROUP, ORA_BY);
    p = r; // pin = 1
    // A missing first expression is reported, and the comma loop is still attempted.
    r = r && report_error_(b, group_by_expression(b, l + 1));
    r = p && group_by_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_GROUP_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // (COMMA group_by_expression)*
  private static boolean group_by_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!group_by_clause_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "group_by_clause_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA group_by_expression
  private static boolean group_by_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unlike most list tails here this pair is not pinned: in 'GROUP BY a,' the comma is given
    // back when no expression follows, and the loop ends before it.
    r = consumeToken(b, ORA_COMMA);
    r = r && group_by_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // grouping_sets_clause | rollup_cube_clause | value_expression
  static boolean group_by_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "group_by_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // GROUPING SETS and ROLLUP/CUBE are tried before the general expression; each checks its own
    // keyword first.
    r = grouping_sets_clause(b, l + 1);
    if (!r) r = rollup_cube_clause(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // expression_list grouping_expression_list_1
  static boolean grouping_expression_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_expression_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // Pinned on the first element: one expression_list makes the list match even if a later one
    // after a comma fails.
    r = expression_list(b, l + 1);
    p = r; // pin = expression_list
    r = r && grouping_expression_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // grouping_expression_list_1_0*
  private static boolean grouping_expression_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grouping_expression_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!grouping_expression_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "grouping_expression_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /**
   * A comma pins each further element of a grouping list, so 'a, ' with nothing after it still
   * counts, with an error for the missing element.
   */
  private static boolean grouping_expression_list_1_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "grouping_expression_list_1_0")) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder_, ORA_COMMA);
    pinned_ = result_;
    result_ = result_ && expression_list(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // * GROUPING SETS() clause
  static boolean grouping_sets_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "grouping_sets_clause")) {
      return false;
    }
    // Only GROUPING starts this clause; otherwise group_by_expression falls through to ROLLUP/CUBE
    // or a plain expression.
    if (!nextTokenIs(builder_, ORA_GROUPING)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    boolean result_ = false;
    boolean pinned_ = false;
    // Sample: 'GROUPING SETS ((a, b), c)'. GROUPING SETS pins; then '(', the contents and ')' are
    // each attempted. No element type is passed at exit, so the clause makes no node of its own.
    result_ = consumeTokens(builder_, 1, ORA_GROUPING, ORA_SETS);
    pinned_ = result_;
    result_ =
      result_ && report_error_(builder_, consumeToken(builder_, ORA_LEFT_PAREN));
    result_ =
      pinned_ && report_error_(builder_, grouping_sets_clause_3(builder_, level_ + 1)) &&
      result_;
    result_ =
      pinned_ && consumeToken(builder_, ORA_RIGHT_PAREN) && result_;
    exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  private static boolean grouping_sets_clause_3(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "grouping_sets_clause_3")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    // ROLLUP or CUBE is tried first; otherwise a grouping list such as '(a, b), c'.
    result_ = rollup_cube_clause(builder_, level_ + 1);
    if (!result_) {
      result_ = grouping_expression_list(builder_, level_ + 1);
    }
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // * HAVING condition
  public static boolean having_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "having_clause")) {
      return false;
    }
    // Only HAVING starts the clause.
    if (!nextTokenIs(builder_, ORA_HAVING)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    boolean result_ = false;
    boolean pinned_ = false;
    result_ = consumeToken(builder_, ORA_HAVING);
    // Pinned on HAVING: 'HAVING' with no condition keeps ORA_HAVING_CLAUSE, with an error.
    pinned_ = result_;
    result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, ORA_HAVING_CLAUSE, result_, pinned_, null);
    return result_ || pinned_;
  }

  // * Hierarchical query clause
//          : { CONNECT BY [ NOCYCLE ] condition [ AND condition ]... [ START WITH condition ]
//            | START WITH condition
//              CONNECT BY [ NOCYCLE ] condition [ AND condition ]...
//            }
  public static boolean hierarchical_query_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "hierarchical_query_clause")) {
      return false;
    }
    // Either CONNECT or START can open the clause; the frame name goes into error messages.
    if (!nextTokenIs(builder_, "<hierarchical query clause>", ORA_CONNECT, ORA_START)) return false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, "<hierarchical query clause>");
    boolean result_ = false;
    // Both orders are supported: 'CONNECT BY ... [START WITH ...]' is tried first; if it fails it
    // rolls back and 'START WITH ... CONNECT BY ...' is tried from the same position.
    result_ = hierarchical_query_clause_0(builder_, level_ + 1);
    if (!result_) {
      result_ = hierarchical_query_clause_1(builder_, level_ + 1);
    }
    exit_section_(builder_, level_, marker_, ORA_HIERARCHICAL_QUERY_CLAUSE, result_, false, null);
    return result_;
  }

  private static boolean hierarchical_query_clause_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "hierarchical_query_clause_0")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    // Trace: 'CONNECT BY NOCYCLE PRIOR id = mgr START WITH mgr IS NULL' takes CONNECT BY, the
    // optional NOCYCLE, the condition, zero or more 'AND condition' pairs and the optional START
    // WITH.
    result_ = consumeTokens(builder_, 0, ORA_CONNECT, ORA_BY);
    result_ = result_ && hierarchical_query_clause_0_2(builder_, level_ + 1);
    result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
    result_ = result_ && hierarchical_query_clause_0_4(builder_, level_ + 1);
    result_ = result_ && hierarchical_query_clause_0_5(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean hierarchical_query_clause_0_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "hierarchical_query_clause_0_2")) {
      return false;
    }
    // NOCYCLE is optional; its absence still returns true.
    consumeToken(builder_, ORA_NOCYCLE);
    return true;
  }

  private static boolean hierarchical_query_clause_0_4(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "hierarchical_query_clause_0_4")) {
      return false;
    }
    int offset = current_position_(builder_);
    while (true) {
      // Each round takes one 'AND condition' pair; a round that fails rolls back just that pair.
      if (!hierarchical_query_clause_0_4_0(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "hierarchical_query_clause_0_4", offset)) break;
      offset = current_position_(builder_);
    }
    return true;
  }

  private static boolean hierarchical_query_clause_0_4_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "hierarchical_query_clause_0_4_0")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = consumeToken(builder_, ORA_AND);
    result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean hierarchical_query_clause_0_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "hierarchical_query_clause_0_5")) {
      return false;
    }
    // Optional trailing START WITH; its result is ignored.
    hierarchical_query_clause_0_5_0(builder_, level_ + 1);
    return true;
  }

  // [ START WITH condition ]
  private static boolean hierarchical_query_clause_0_5_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "hierarchical_query_clause_0_5_0")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    // START WITH must be followed by a condition, or both words are given back.
    result_ = consumeTokens(builder_, 0, ORA_START, ORA_WITH);
    result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean hierarchical_query_clause_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "hierarchical_query_clause_1")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    // Second order: START WITH and its condition, then CONNECT BY with optional NOCYCLE, the
    // condition and any 'AND condition' pairs; any missing required piece rolls back the whole
    // branch.
    result_ = consumeTokens(builder_, 0, ORA_START, ORA_WITH);
    result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
    result_ = result_ && consumeTokens(builder_, 0, ORA_CONNECT, ORA_BY);
    result_ = result_ && hierarchical_query_clause_1_5(builder_, level_ + 1);
    result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
    result_ = result_ && hierarchical_query_clause_1_7(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean hierarchical_query_clause_1_5(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "hierarchical_query_clause_1_5")) {
      return false;
    }
    consumeToken(builder_, ORA_NOCYCLE);
    return true;
  }

  // [ AND condition ]...
  private static boolean hierarchical_query_clause_1_7(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "hierarchical_query_clause_1_7")) {
      return false;
    }
    int offset = current_position_(builder_);
    while (true) {
      if (!hierarchical_query_clause_1_7_0(builder_, level_ + 1)) break;
      if (!empty_element_parsed_guard_(builder_, "hierarchical_query_clause_1_7", offset)) break;
      offset = current_position_(builder_);
    }
    return true;
  }

  private static boolean hierarchical_query_clause_1_7_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "hierarchical_query_clause_1_7_0")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = consumeToken(builder_, ORA_AND);
    result_ = result_ && OraExpressionParsing.value_expression(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // optional (order_by_clause updatability_clause? | updatability_clause order_by_clause?)
  static boolean inner_table_op_tail(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "inner_table_op_tail")) {
      return false;
    }
    // Tail of a query_expression: ORDER BY and FOR UPDATE in either order, both optional.
    Marker marker_ = enter_section_(builder_, level_, _LEFT_INNER_, null);
    inner_table_op_tail_0(builder_, level_ + 1);
    // The section is always closed with result true, so a query never fails on its tail; a
    // half-parsed ORDER BY or FOR UPDATE carries its own pinned errors.
    exit_section_(builder_, level_, marker_, null, true, false, null);
    return true;
  }

  private static boolean inner_table_op_tail_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "inner_table_op_tail_0")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    // ORDER BY with an optional FOR UPDATE after it is tried first; if no ORDER BY is found, FOR
    // UPDATE with an optional ORDER BY after it.
    result_ = inner_table_op_tail_0_0(builder_, level_ + 1);
    if (!result_) {
      result_ = inner_table_op_tail_0_1(builder_, level_ + 1);
    }
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean inner_table_op_tail_0_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "inner_table_op_tail_0_0")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = order_by_clause(builder_, level_ + 1);
    result_ = result_ && inner_table_op_tail_0_0_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean inner_table_op_tail_0_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "inner_table_op_tail_0_0_1")) {
      return false;
    }
    updatability_clause(builder_, level_ + 1);
    return true;
  }

  private static boolean inner_table_op_tail_0_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "inner_table_op_tail_0_1")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = updatability_clause(builder_, level_ + 1);
    result_ = result_ && inner_table_op_tail_0_1_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  private static boolean inner_table_op_tail_0_1_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "inner_table_op_tail_0_1_1")) {
      return false;
    }
    order_by_clause(builder_, level_ + 1);
    return true;
  }

  // * INSERT INTO
  static boolean insert_into_clause(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_into_clause")) {
      return false;
    }
    // Only INTO starts the clause; both insert forms call it right after their own INTO check.
    if (!nextTokenIs(builder_, ORA_INTO)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    result_ = consumeToken(builder_, ORA_INTO);
    // Pinned on INTO: 'INSERT INTO' with no table keeps the structure and reports the missing
    // target.
    pinned_ = result_;
    result_ = result_ && insert_into_target(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // a left paren that does not start a subquery: !( '(' SELECT )
  static boolean insert_into_column_list_condition(PsiBuilder builder_, int level_) {
    // Predicate for an INSERT column list: succeeds only when '(' is next and is not the '('
    // SELECT that opens a subquery.
    if (!recursion_guard_(builder_, level_, "insert_into_column_list_condition")) {
      return false;
    }
    // A '(' is required; the Fast check does not add to the expected-token list.
    if (!nextTokenIsFast(builder_, ORA_LEFT_PAREN)) return false;
    boolean result_ = false;
    // _NOT_ frame with the inner result negated. For '(id, name)' the inner pair fails, so this
    // succeeds and the column list is parsed; for '(SELECT ...' the pair matches, this fails, and
    // the subquery is left for query_expression. Either way no tokens are kept.
    Marker marker_ = enter_section_(builder_, level_, _NOT_, null);
    result_ = insert_into_column_list_condition_0(builder_, level_ + 1);
    result_ = !result_;
    exit_section_(builder_, level_, marker_, null, result_, false, null);
    return result_;
  }

  private static boolean insert_into_column_list_condition_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_into_column_list_condition_0")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = consumeTokenFast(builder_, ORA_LEFT_PAREN);
    result_ = result_ && consumeToken(builder_, ORA_SELECT);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // * insert into target clause
  //    : dml_table_expression_clause alias? (insert_into_column_list_condition column_list)?
  //    ;
  public static boolean insert_into_target(PsiBuilder builder_, int level_) {
    // INSERT target: a table expression, an optional alias and an optional column list, made into
    // ORA_TABLE_COLUMN_LIST; _COLLAPSE_ lets exit_section_ merge it with a child covering the same
    // tokens, under conditions the framework checks.
    if (!recursion_guard_(builder_, level_, "insert_into_target")) {
      return false;
    }
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_, level_, _COLLAPSE_, "<insert into target>");
    result_ = dml_table_expression_clause(builder_, level_ + 1);
    result_ = result_ && insert_into_target_1(builder_, level_ + 1);
    result_ = result_ && insert_into_target_2(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, ORA_TABLE_COLUMN_LIST, result_, false, null);
    return result_;
  }

  // alias?
  private static boolean insert_into_target_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_into_target_1")) {
      return false;
    }
    // Optional alias through OraDdlParsing.index_from_alias_definition.
    OraDdlParsing.index_from_alias_definition(builder_, level_ + 1);
    return true;
  }

  private static boolean insert_into_target_2(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_into_target_2")) {
      return false;
    }
    insert_into_target_2_0(builder_, level_ + 1);
    return true;
  }

  // insert_into_column_list_condition column_list_as_long_ref_list
  private static boolean insert_into_target_2_0(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_into_target_2_0")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    // The column list is read only when the predicate allows it, so 'INSERT INTO t (SELECT ...)'
    // keeps its subquery.
    result_ = insert_into_column_list_condition(builder_, level_ + 1);
    // column_list_as_long_ref_list comes from OraGeneratedParser; if it fails, the section rolls
    // back and the optional part is simply empty.
    result_ = result_ && OraGeneratedParser.column_list_as_long_ref_list(builder_, level_ + 1);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // * INSERT statement
  //    : INSERT (single_table_insert_dml_instruction | multi_table_insert)
  //    ;
  public static boolean insert_statement(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_statement")) {
      return false;
    }
    // Only INSERT starts the statement.
    if (!nextTokenIs(builder_, ORA_INSERT)) return false;
    boolean result_ = false;
    Marker marker_ = enter_section_(builder_);
    result_ = consumeToken(builder_, ORA_INSERT);
    // Unpinned: if neither body matches, INSERT itself is rolled back and dml_statement goes on to
    // update_statement.
    result_ = result_ && insert_statement_1(builder_, level_ + 1);
    exit_section_(builder_, marker_, ORA_INSERT_STATEMENT, result_);
    return result_;
  }

  private static boolean insert_statement_1(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "insert_statement_1")) {
      return false;
    }
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    // The single-table form pins on INTO, so it handles every 'INSERT INTO'; the multi-table form
    // is reached only when something else follows INSERT, such as ALL, FIRST or WHEN.
    result_ = single_table_insert_dml_instruction(builder_, level_ + 1);
    if (!result_) {
      result_ = multi_table_insert(builder_, level_ + 1);
    }
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  public static boolean intersect_expression(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "intersect_expression")) {
      return false;
    }
    // Only INTERSECT starts this; query_factor calls it in a loop after its query_primary.
    if (!nextTokenIs(builder_, ORA_INTERSECT)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    // _LEFT_ frame: the new ORA_INTERSECT_EXPRESSION takes in the query parsed just before it, so
    // 'q1 INTERSECT q2 INTERSECT q3' nests to the left as ((q1 INTERSECT q2) INTERSECT q3).
    Marker marker_ = enter_section_(builder_, level_, _LEFT_, null);
    result_ = intersect_op(builder_, level_ + 1);
    // Pinned on the operator, so a missing right-hand query is reported inside the node.
    pinned_ = result_;
    result_ = result_ && query_primary(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, ORA_INTERSECT_EXPRESSION, result_, pinned_, null);
    return result_ || pinned_;
  }

  /**
   * Single-token rules with no guard or marker: consumeToken leaves the builder unchanged on a
   * mismatch, so there is nothing to roll back.
   */
  static boolean intersect_op(PsiBuilder builder_, int level_) {
    return consumeToken(builder_, ORA_INTERSECT);
  }

  /**
   * Bare JOIN operator used by join_expression_2; INNER, CROSS, NATURAL and the outer forms have
   * their own operator rules.
   */
  static boolean join0_op(PsiBuilder builder_, int level_) {
    return consumeToken(builder_, ORA_JOIN);
  }

  // INNER JOIN
  static boolean join1_op(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "join1_op")) {
      return false;
    }
    // INNER must be next; consumeTokens then needs JOIN as well, or the section gives INNER back.
    if (!nextTokenIs(builder_, ORA_INNER)) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    result_ = consumeTokens(builder_, 0, ORA_INNER, ORA_JOIN);
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // CROSS JOIN | NATURAL INNER JOIN
  static boolean join2_op(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "join2_op")) {
      return false;
    }
    // CROSS or NATURAL must be next; the empty frame name adds nothing to messages.
    if (!nextTokenIs(builder_, "", ORA_CROSS, ORA_NATURAL)) return false;
    Marker marker_ = enter_section_(builder_);
    boolean result_ = false;
    // CROSS JOIN or NATURAL INNER JOIN, each matched as a whole sequence by parseTokens; because
    // join_expression tries this rule first, NATURAL INNER JOIN never reaches join3_op.
    result_ = parseTokens(builder_, 1, ORA_CROSS, ORA_JOIN);
    if (!result_) {
      result_ = parseTokens(builder_, 2, ORA_NATURAL, ORA_INNER, ORA_JOIN);
    }
    exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // NATURAL join4_op
  static boolean join3_op(PsiBuilder builder_, int level_) {
    if (!recursion_guard_(builder_, level_, "join3_op")) {
      return false;
    }
    // NATURAL followed by one of the outer or plain join forms from join4_op, such as 'NATURAL
    // LEFT OUTER JOIN'.
    if (!nextTokenIs(builder_, ORA_NATURAL)) return false;
    boolean result_ = false;
    boolean pinned_ = false;
    Marker marker_ = enter_section_(builder_, level_, _NONE_, null);
    result_ = consumeToken(builder_, ORA_NATURAL);
    // Pinned on NATURAL: by the time this runs join2_op has already declined NATURAL INNER JOIN,
    // so the NATURAL is committed here and a bad follower is reported.
    pinned_ = result_;
    result_ = result_ && join4_op(builder_, level_ + 1);
    exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }
  // ORA_FULL ORA_OUTER ORA_JOIN | ORA_LEFT ORA_OUTER ORA_JOIN | ORA_RIGHT ORA_OUTER ORA_JOIN | ORA_FULL ORA_JOIN | ORA_LEFT ORA_JOIN | ORA_RIGHT ORA_JOIN | ORA_JOIN
  static boolean join4_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join4_op")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // OUTER forms first, then two-word forms, then a bare JOIN; each is a full sequence, so 'LEFT
    // OUTER JOIN' fails the first pattern at LEFT and matches the second, and the bare JOIN
    // matches only when JOIN is the next token.
    r = parseTokens(b, 0, ORA_FULL, ORA_OUTER, ORA_JOIN);
    if (!r) r = parseTokens(b, 0, ORA_LEFT, ORA_OUTER, ORA_JOIN);
    if (!r) r = parseTokens(b, 0, ORA_RIGHT, ORA_OUTER, ORA_JOIN);
    if (!r) r = parseTokens(b, 0, ORA_FULL, ORA_JOIN);
    if (!r) r = parseTokens(b, 0, ORA_LEFT, ORA_JOIN);
    if (!r) r = parseTokens(b, 0, ORA_RIGHT, ORA_JOIN);
    if (!r) r = consumeToken(b, ORA_JOIN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ON value_expression
  public static boolean join_condition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_condition_clause")) return false;
    // Only ON starts it; join_tail tries it before using_clause.
    if (!nextTokenIs(b, ORA_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_ON);
    // Pinned on ON: 'ON' with no condition keeps ORA_JOIN_CONDITION_CLAUSE and reports the error.
    p = r;
    r = r && value_expression(b, l + 1);
    exit_section_(b, l, m, ORA_JOIN_CONDITION_CLAUSE, r, p, null);
    return r || p;
  }

  public static boolean join_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression")) return false;
    // _LEFT_ frame named '<join>': the join node takes in the table or join already parsed before
    // it, which is how from_table_0_1 chains joins into a left-nested tree.
    Marker m = enter_section_(b, l, _LEFT_, "<join>");
    // Alternatives in order: CROSS or NATURAL INNER with no condition, INNER JOIN with ON or
    // USING, bare JOIN with an optional partition clause, NATURAL outer joins with no condition,
    // and outer or plain joins with ON or USING. Each pins after its operator, so a matched
    // operator commits to that form.
    boolean r = join_expression_0(b, l + 1);
    if (!r) r = join_expression_1(b, l + 1);
    if (!r) r = join_expression_2(b, l + 1);
    if (!r) r = join_expression_3(b, l + 1);
    if (!r) r = join_expression_4(b, l + 1);
    exit_section_(b, l, m, ORA_JOIN_EXPRESSION, r, false, null);
    return r;
  }

  // join2_op table_primary
  private static boolean join_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = join2_op(b, l + 1);
    p = r;
    // CROSS JOIN and NATURAL INNER JOIN take a single table primary and no ON or USING.
    r = r && table_primary(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // join1_op from_table join_tail
  private static boolean join_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_1")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = join1_op(b, l + 1);
    p = r;
    // The right side is a full from_table, which can carry its own joins: in 'a INNER JOIN b JOIN
    // c ON c.x = b.x ON b.y = a.y' the first ON is taken by the inner 'b JOIN c', leaving the
    // second for this join's tail.
    r = r && report_error_(b, from_table(b, l + 1));
    r = p && join_tail(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // join0_op from_table (query_partition_clause join_tail | join_tail)
  private static boolean join_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_2")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = join0_op(b, l + 1);
    p = r;
    r = r && report_error_(b, from_table(b, l + 1));
    // Bare JOIN then either 'PARTITION BY ... ON/USING' or just ON/USING; the tail is required
    // after the pin.
    r = p && join_expression_2_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // query_partition_clause join_tail | join_tail
  private static boolean join_expression_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_expression_2_2_0(b, l + 1);
    if (!r) r = join_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // query_partition_clause join_tail
  private static boolean join_expression_2_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_2_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The partitioned form is tried first; if PARTITION BY is absent or its tail fails, plain
    // join_tail is tried from the same position.
    r = query_partition_clause(b, l + 1);
    r = r && join_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // query_partition_clause? join3_op from_table query_partition_clause?
  private static boolean join_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_3")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // A PARTITION BY before the operator belongs to the left table. The pin is set only after
    // join3_op, so a PARTITION BY not followed by NATURAL rolls back and join_expression_4 sees it
    // again.
    r = join_expression_3_0(b, l + 1);
    r = r && join3_op(b, l + 1);
    p = r;
    // The right table may have its own PARTITION BY after it; natural joins take no ON or USING
    // here.
    r = r && report_error_(b, from_table(b, l + 1));
    r = p && join_expression_3_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // query_partition_clause?
  private static boolean join_expression_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_3_0")) return false;
    query_partition_clause(b, l + 1);
    return true;
  }

  // query_partition_clause?
  private static boolean join_expression_3_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_3_3")) return false;
    query_partition_clause(b, l + 1);
    return true;
  }

  // query_partition_clause? join4_op from_table query_partition_clause? join_tail
  private static boolean join_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_4")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = join_expression_4_0(b, l + 1);
    // Trace: 'PARTITION BY (dept) LEFT OUTER JOIN t2 PARTITION BY (x) ON ...' takes the left
    // partition clause, the operator, the table, the right partition clause and the ON tail, in
    // that order.
    r = r && join4_op(b, l + 1);
    p = r;
    r = r && report_error_(b, from_table(b, l + 1));
    r = p && report_error_(b, join_expression_4_3(b, l + 1)) && r;
    r = p && join_tail(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // query_partition_clause?
  private static boolean join_expression_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_4_0")) return false;
    query_partition_clause(b, l + 1);
    return true;
  }

  // query_partition_clause?
  private static boolean join_expression_4_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_expression_4_3")) return false;
    query_partition_clause(b, l + 1);
    return true;
  }

  // join_condition_clause | using_clause
  static boolean join_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "join_tail")) return false;
    // ON or USING must be next; the condition form is tried first.
    if (!nextTokenIs(b, "", ORA_ON, ORA_USING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = join_condition_clause(b, l + 1);
    if (!r) r = using_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_MAIN java_reference)? model_column_clauses cell_reference_options? model_rules_clause_part
  static boolean main_model(PsiBuilder b, int l) {
    // Main model: optional 'MAIN name', the PARTITION/DIMENSION/MEASURES clauses, optional cell
    // options, then the rules; the required parts are chained without a pin, so a gap rolls back
    // the whole main model.
    if (!recursion_guard_(b, l, "main_model")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = main_model_0(b, l + 1);
    r = r && model_column_clauses(b, l + 1);
    r = r && main_model_2(b, l + 1);
    r = r && model_rules_clause_part(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_MAIN java_reference)?
  private static boolean main_model_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "main_model_0")) return false;
    main_model_0_0(b, l + 1);
    return true;
  }

  // ORA_MAIN java_reference
  private static boolean main_model_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "main_model_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MAIN);
    // The model name after MAIN is parsed as an ORA_JAVA_REFERENCE.
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // cell_reference_options?
  private static boolean main_model_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "main_model_2")) return false;
    cell_reference_options(b, l + 1);
    return true;
  }

  // ORA_INTO table_reference index_from_alias_definition? merge_using_clause ORA_ON ORA_LEFT_PAREN value_expression ORA_RIGHT_PAREN merge_update_clause? merge_insert_clause? error_logging_clause?
  public static boolean merge_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction")) return false;
    // Only INTO can follow MERGE here.
    if (!nextTokenIs(b, ORA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_INTO);
    // Pinned on INTO. Sample: 'INTO tgt t USING src s ON (t.id = s.id) WHEN MATCHED THEN UPDATE
    // SET v = s.v WHEN NOT MATCHED THEN INSERT (id) VALUES (s.id)'. Each later part is attempted
    // even after an earlier miss, and each miss is reported inside the ORA_DML_INSTRUCTION node.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && report_error_(b, merge_dml_instruction_2(b, l + 1)) && r;
    r = p && report_error_(b, merge_using_clause(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_ON)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    // The ON condition must be in parentheses here: '(', the condition and ')' are three separate
    // steps.
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    // The update clause is tried before the insert clause. Both start with WHEN, but
    // merge_update_clause needs WHEN MATCHED, so for 'WHEN NOT MATCHED' it fails without consuming
    // and the insert clause takes it next.
    r = p && report_error_(b, merge_dml_instruction_8(b, l + 1)) && r;
    r = p && report_error_(b, merge_dml_instruction_9(b, l + 1)) && r;
    r = p && merge_dml_instruction_10(b, l + 1) && r;
    exit_section_(b, l, m, ORA_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // index_from_alias_definition?
  private static boolean merge_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_2")) return false;
    OraDdlParsing.index_from_alias_definition(b, l + 1);
    return true;
  }

  // merge_update_clause?
  private static boolean merge_dml_instruction_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_8")) return false;
    merge_update_clause(b, l + 1);
    return true;
  }

  // merge_insert_clause?
  private static boolean merge_dml_instruction_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_9")) return false;
    merge_insert_clause(b, l + 1);
    return true;
  }

  // error_logging_clause?
  private static boolean merge_dml_instruction_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_dml_instruction_10")) return false;
    error_logging_clause(b, l + 1);
    return true;
  }

  // ORA_WHEN ORA_NOT ORA_MATCHED ORA_THEN ORA_INSERT column_list_as_long_ref_list? ORA_VALUES ORA_LEFT_PAREN (ORA_DEFAULT | value_expression (ORA_COMMA value_expression)*) ORA_RIGHT_PAREN dml_where_clause?
  public static boolean merge_insert_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_insert_clause")) return false;
    // Only WHEN starts the clause.
    if (!nextTokenIs(b, ORA_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = merge_insert_clause_0(b, l + 1);
    // The pin depends on WHEN NOT: 'WHEN MATCHED' makes this rule fail cleanly, while 'WHEN NOT'
    // commits to an insert clause.
    p = r;
    // MATCHED THEN INSERT is then expected as one run; a missing word is reported and the rest is
    // still tried.
    r = r && report_error_(b, consumeTokens(b, -1, ORA_MATCHED, ORA_THEN, ORA_INSERT));
    r = p && report_error_(b, merge_insert_clause_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_VALUES)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, merge_insert_clause_7(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && merge_insert_clause_9(b, l + 1) && r;
    exit_section_(b, l, m, ORA_MERGE_INSERT_CLAUSE, r, p, null);
    return r || p;
  }

  // ORA_WHEN ORA_NOT
  private static boolean merge_insert_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_insert_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_WHEN, ORA_NOT);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_list_as_long_ref_list?
  private static boolean merge_insert_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_insert_clause_4")) return false;
    OraGeneratedParser.column_list_as_long_ref_list(b, l + 1);
    return true;
  }

  // ORA_DEFAULT | value_expression (ORA_COMMA value_expression)*
  private static boolean merge_insert_clause_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_insert_clause_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Either DEFAULT alone or one or more comma-separated value expressions between the
    // parentheses; the comma pairs are not pinned, so a trailing comma is given back.
    r = consumeToken(b, ORA_DEFAULT);
    if (!r) r = merge_insert_clause_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_expression (ORA_COMMA value_expression)*
  private static boolean merge_insert_clause_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_insert_clause_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_expression(b, l + 1);
    r = r && merge_insert_clause_7_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_COMMA value_expression)*
  private static boolean merge_insert_clause_7_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_insert_clause_7_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!merge_insert_clause_7_1_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "merge_insert_clause_7_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ORA_COMMA value_expression
  private static boolean merge_insert_clause_7_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_insert_clause_7_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dml_where_clause?
  private static boolean merge_insert_clause_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_insert_clause_9")) return false;
    // Optional WHERE on the insert branch, e.g. '... VALUES (s.id) WHERE s.flag = 1'.
    dml_where_clause(b, l + 1);
    return true;
  }

  public static boolean merge_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_statement")) return false;
    // Only MERGE starts the statement.
    if (!nextTokenIs(b, ORA_MERGE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_MERGE);
    // The body pins on INTO, so 'MERGE INTO ...' always yields ORA_MERGE_STATEMENT; MERGE followed
    // by anything else rolls back and dml_statement tries the truncate forms.
    r = r && merge_dml_instruction(b, l + 1);
    exit_section_(b, m, ORA_MERGE_STATEMENT, r);
    return r;
  }

  public static boolean merge_update_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_update_clause")) return false;
    // Only WHEN starts the clause.
    if (!nextTokenIs(b, ORA_WHEN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = merge_update_clause_0(b, l + 1);
    // Pinned once WHEN MATCHED is seen. Sample: 'WHEN MATCHED THEN UPDATE SET a = 1, b = 2 WHERE c
    // > 0 DELETE WHERE d = 0'.
    p = r;
    r = r && report_error_(b, consumeTokens(b, -1, ORA_THEN, ORA_UPDATE, ORA_SET));
    // At least one 'column = value' pair is required; more follow through the comma loop.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_COLUMN_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_OP_EQ)) && r;
    r = p && report_error_(b, value_expression(b, l + 1)) && r;
    r = p && report_error_(b, merge_update_clause_7(b, l + 1)) && r;
    r = p && report_error_(b, merge_update_clause_8(b, l + 1)) && r;
    r = p && merge_update_clause_9(b, l + 1) && r;
    exit_section_(b, l, m, ORA_MERGE_UPDATE_CLAUSE, r, p, null);
    return r || p;
  }


  private static boolean merge_update_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_update_clause_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // WHEN and MATCHED are taken together; 'WHEN NOT' fails here and is left for
    // merge_insert_clause.
    r = consumeTokens(b, 0, ORA_WHEN, ORA_MATCHED);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean merge_update_clause_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_update_clause_7")) return false;
    int c = current_position_(b);
    while (true) {
      if (!merge_update_clause_7_0(b, l+1)) break;
      if (!empty_element_parsed_guard_(b, "merge_update_clause_7", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' sql_column_reference '=' value_expression
  private static boolean merge_update_clause_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_update_clause_7_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // Extra assignments are not pinned: a comma without a valid 'col = value' after it is given
    // back and the loop ends.
    r = consumeToken(b, ORA_COMMA);
    r = r && parseReference(b, l+1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    r = r && consumeToken(b, ORA_OP_EQ);
    r = r && OraExpressionParsing.value_expression(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean merge_update_clause_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_update_clause_8")) return false;
    dml_where_clause(b, l+1);
    return true;
  }

  private static boolean merge_update_clause_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_update_clause_9")) return false;
    merge_update_clause_9_0(b, l+1);
    return true;
  }

  private static boolean merge_update_clause_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_update_clause_9_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r;
    // DELETE must be followed by a WHERE clause; DELETE alone is rolled back.
    r = consumeToken(b, ORA_DELETE);
    r = r && dml_where_clause(b, l+1);
    exit_section_(b, m, null, r);
    return r;
  }

  // USING (query_expression | sql_table_reference) index_from_alias_definition?
  public static boolean merge_using_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_using_clause")) return false;
    // Only USING starts the clause.
    if (!nextTokenIs(b, ORA_USING)) return false;
    boolean r, p;
    // _COLLAPSE_ frame producing ORA_USING_CLAUSE, the same node type the join USING clause
    // produces.
    PsiBuilder.Marker m = enter_section_(b, l, _COLLAPSE_, null);
    r = consumeToken(b, ORA_USING);
    p = r;
    r = r && report_error_(b, merge_using_clause_1(b, l+1));
    r = p && merge_using_clause_2(b, l+1) && r;
    exit_section_(b, l, m, ORA_USING_CLAUSE, r, p, null);
    return r || p;
  }

  // query_expression | sql_table_reference
  private static boolean merge_using_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_using_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // A subquery is tried before a table name, so 'USING (SELECT ...) s' and 'USING src s' both
    // work; the alias after either is optional.
    r = query_expression(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_from_alias_definition?
  private static boolean merge_using_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "merge_using_clause_2")) return false;
    OraDdlParsing.index_from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [AS] sql_identifier
  public static boolean model_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_alias_definition")) return false;
    boolean r;
    // _LEFT_ frame: the alias node takes in the expression parsed just before it in model_column,
    // e.g. 'SUM(sal) AS total'.
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_, "<model alias definition>");
    r = model_alias_definition_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, ORA_MODEL_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // [AS]
  private static boolean model_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_alias_definition_0")) return false;
    consumeToken(b, ORA_AS);
    return true;
  }

  /* ********************************************************** */
  // MODEL [cell_reference_options] [return_rows_clause] reference_model* main_model
  public static boolean model_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_clause")) return false;
    // Only MODEL starts the clause; simple_query_expression calls it as an optional tail.
    if (!nextTokenIs(b, ORA_MODEL)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_MODEL);
    // Pinned on MODEL, so a broken body keeps ORA_MODEL_CLAUSE, with errors.
    p = r;
    // The body is passed as a parser object to withOn together with the text 'MODEL';
    // model_clause_1_1 is reached only through that call.
    r = r && withOn(b, l + 1, "MODEL", model_clause_1_1_parser_);
    exit_section_(b, l, m, ORA_MODEL_CLAUSE, r, p, null);
    return r || p;
  }
  /**
   * Adapter that lets model_clause_1_1 be handed to withOn as a value; it adds one to whatever
   * level it is given.
   */
  static final GeneratedParserUtilBase.Parser model_clause_1_1_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return model_clause_1_1(b, l + 1);
    }
  };

  private static boolean model_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_clause_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Order of the MODEL body: optional cell options, optional RETURN ... ROWS, any number of
    // REFERENCE models, then the required main model.
    r = model_clause_1_1_0(b, l + 1);
    r = r && model_clause_1_1_1(b, l + 1);
    r = r && model_clause_1_1_2(b, l + 1);
    r = r && main_model(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [cell_reference_options]
  private static boolean model_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_clause_1_1_0")) return false;
    cell_reference_options(b, l + 1);
    return true;
  }

  // [return_rows_clause]
  private static boolean model_clause_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_clause_1_1_1")) return false;
    return_rows_clause(b, l + 1);
    return true;
  }

  private static boolean model_clause_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_clause_1_1_2")) return false;
    int c = current_position_(b);
    while (true) {
      // Each round parses one 'REFERENCE name ON (query) ...' model; the loop ends at the first
      // token that does not start one.
      if (!reference_model(b, l+1)) break;
      if (!empty_element_parsed_guard_(b, "model_clause_1_1_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }


  /* ********************************************************** */
  // value_expression [model_alias_definition]
  static boolean model_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // A model column is any value expression with an optional [AS] alias.
    r = OraExpressionParsing.value_expression(b, l+1);
    r = r && model_column_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [model_alias_definition]
  private static boolean model_column_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_1")) return false;
    model_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // !(reserved keyword | DIMENSION) sql_identifier
  public static boolean model_column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_alias_definition")) return false;
    boolean r;
    // _LEFT_ frame: the alias node takes in the partition expression parsed before it.
    PsiBuilder.Marker m = enter_section_(b, l, _LEFT_, "<model column alias definition>");
    r = model_column_alias_definition_0(b, l + 1);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, ORA_MODEL_COLUMN_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // !(reserved keyword | DIMENSION)
  private static boolean model_column_alias_definition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_alias_definition_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, _NOT_, null);
    // Negative check that consumes nothing: DIMENSION is refused as an alias, so in 'PARTITION BY
    // country DIMENSION BY (yr)' the word is left to start the DIMENSION BY clause.
    r = !model_column_alias_definition_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // reserved keyword | DIMENSION
  private static boolean model_column_alias_definition_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_alias_definition_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = reservedKeywordCondition(b, l + 1);
    if (!r) r = consumeToken(b, ORA_DIMENSION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [PARTITION BY model_partition_column (',' model_partition_column)*]
  // DIMENSION BY '(' model_column_list ')' MEASURES '(' model_column_list ')'
  static boolean model_column_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_clauses")) return false;
    // DIMENSION or PARTITION must be next; both main and reference models call this.
    if (!nextTokenIs(b, "", ORA_DIMENSION, ORA_PARTITION)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Sample: 'PARTITION BY country DIMENSION BY (yr) MEASURES (sal s)'. The PARTITION BY part is
    // optional; DIMENSION BY (...) and MEASURES (...) are required, and with no pin any missing
    // token rolls back the whole clause.
    r = model_column_clauses_0(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_DIMENSION, ORA_BY);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && model_column_list(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    r = r && consumeToken(b, ORA_MEASURES);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && model_column_list(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // [PARTITION BY model_partition_column (',' model_partition_column)*]
  private static boolean model_column_clauses_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_clauses_0")) return false;
    model_column_clauses_0_0(b, l + 1);
    return true;
  }

  // PARTITION BY model_partition_column (',' model_partition_column)*
  private static boolean model_column_clauses_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_clauses_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_PARTITION, ORA_BY);
    r = r && model_partition_column(b, l + 1);
    r = r && model_column_clauses_0_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean model_column_clauses_0_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_clauses_0_0_3")) return false;
    int c = current_position_(b);
    while (true) {
      // Extra partition columns after commas; a comma without a column is given back.
      if (!model_column_clauses_0_0_3_0(b, l+1)) break;
      if (!empty_element_parsed_guard_(b, "model_column_clauses_0_0_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' model_partition_column
  private static boolean model_column_clauses_0_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_clauses_0_0_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && model_partition_column(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // model_column (',' model_column)*
  static boolean model_column_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    r = model_column(b, l + 1);
    // Pinned on the first column: '(a, )' keeps the list and reports the gap.
    p = r;
    r = r && model_column_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' model_column)*
  private static boolean model_column_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!model_column_list_1_0(b, l+1)) break;
      if (!empty_element_parsed_guard_(b, "model_column_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' model_column
  private static boolean model_column_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_column_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_COMMA);
    p = r;
    r = r && model_column(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // ITERATE length_definition [UNTIL '(' value_expression ')']
  static boolean model_iterate_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_iterate_clause")) return false;
    // Only ITERATE starts the clause; it is the last optional part of the RULES header.
    if (!nextTokenIs(b, ORA_ITERATE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_ITERATE);
    // Pinned on ITERATE: the count comes from OraDdlParsing.length_definition and is reported if
    // missing; then an optional UNTIL (condition).
    p = r;
    r = r && report_error_(b, OraDdlParsing.length_definition(b, l+1));
    r = p && model_iterate_clause_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [UNTIL '(' value_expression ')']
  private static boolean model_iterate_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_iterate_clause_2")) return false;
    model_iterate_clause_2_0(b, l + 1);
    return true;
  }

  // UNTIL '(' value_expression ')'
  private static boolean model_iterate_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_iterate_clause_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // UNTIL must be followed by '(' condition ')', or all four parts are given back.
    r = consumeToken(b, ORA_UNTIL);
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    r = r && OraExpressionParsing.value_expression(b, l+1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // value_expression [model_column_alias_definition]
  static boolean model_partition_column(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_partition_column")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Partition column: a value expression and an optional alias that may not be DIMENSION.
    r = OraExpressionParsing.value_expression(b, l+1);
    r = r && model_partition_column_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [model_column_alias_definition]
  private static boolean model_partition_column_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_partition_column_1")) return false;
    model_column_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // [RULES [update_upsert] [... ORDER] ...] cell_assignment_list
  static boolean model_rules_clause_part(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_rules_clause_part")) return false;
    // Either RULES or '(' must be next, because the RULES header is optional and the assignment
    // list starts with '('.
    if (!nextTokenIs(b, "", ORA_LEFT_PAREN, ORA_RULES)) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // Sample: 'RULES UPSERT ALL AUTOMATIC ORDER (s[1] = 0)'. The header is optional; the
    // parenthesised assignment list is required.
    r = model_rules_clause_part_0(b, l + 1);
    r = r && cell_assignment_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [RULES [update_upsert] [... ORDER] ...]
  private static boolean model_rules_clause_part_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_rules_clause_part_0")) return false;
    model_rules_clause_part_0_0(b, l + 1);
    return true;
  }

  // RULES [update_upsert] [... ORDER] ...
  private static boolean model_rules_clause_part_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_rules_clause_part_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // After RULES each of the three header parts is optional, so 'RULES (...)' works too.
    r = consumeToken(b, ORA_RULES);
    r = r && model_rules_clause_part_0_0_1(b, l + 1);
    r = r && model_rules_clause_part_0_0_2(b, l + 1);
    r = r && model_rules_clause_part_0_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [update_upsert]
  private static boolean model_rules_clause_part_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_1")) return false;
    update_upsert(b, l + 1);
    return true;
  }

  // [... ORDER]
  private static boolean model_rules_clause_part_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_2")) return false;
    model_rules_clause_part_0_0_2_0(b, l + 1);
    return true;
  }

  private static boolean model_rules_clause_part_0_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b);
    // AUTOMATIC or SEQUENTIAL, then ORDER; either word without ORDER is given back.
    r = model_rules_clause_part_0_0_2_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_ORDER);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Adapter for OraGeneratedParser.paren_semicolon_recover, passed as the recovery argument to
   * exit_section_ by named_query_body, parenthesized_query_item and parenthesized_table_item;
   * Grammar-Kit calls such a predicate on leaving the section and skips tokens while it returns
   * true.
   */
  static final GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return OraGeneratedParser.paren_semicolon_recover(b, l + 1);
        }
    };

  private  static boolean model_rules_clause_part_0_0_2_0_0(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_2_0_0")) return false;
        Marker m = enter_section_(b);
        // AUTOMATIC is tried before SEQUENTIAL; both are single tokens.
        boolean r = consumeToken(b, ORA_AUTOMATIC);
        if (!r) r = consumeToken(b, ORA_SEQUENTIAL);
        exit_section_(b, m, null, r);
        return r;
    }

  private  static boolean model_rules_clause_part_0_0_3(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_3")) return false;
        // Optional ITERATE clause; its result is ignored.
        model_iterate_clause(b, l + 1);
        return true;
    }

  static boolean multi_column_for_loop(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_column_for_loop")) return false;
        // Only FOR starts the loop.
        if (!nextTokenIs(b, ORA_FOR)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, null);
        r = consumeToken(b, ORA_FOR);
        r = r && consumeToken(b, ORA_LEFT_PAREN);
        // The pin is set after FOR '(', so 'FOR col ...' falls back to the single-column form.
        // Sample: 'FOR (yr, qtr) IN (SELECT yr, qtr FROM t)'.
        p = r;
        r = r && report_error_(b, OraGeneratedParser.column_list(b, l + 1));
        r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
        r = p && report_error_(b, consumeToken(b, ORA_IN)) && r;
        r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
        // Inside IN (...): one or more parenthesised value lists, or else a subquery.
        r = p && report_error_(b, multi_column_for_loop_6(b, l + 1)) && r;
        r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
        exit_section_(b, l, m, null, r, p, null);
        return r || p;
    }

  private  static boolean multi_column_for_loop_6(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_column_for_loop_6")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The value-list form is tried first; if not even one value_paren_expression parses,
        // query_expression is tried.
        r = multi_column_for_loop_6_0(b, l + 1);
        if (!r) r = query_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

  private  static boolean multi_column_for_loop_6_0(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_column_for_loop_6_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = OraExpressionParsing.value_paren_expression(b, l + 1);
        // One-or-more loop: the first value_paren_expression must succeed (the '!r' check breaks
        // out otherwise), then more are taken back to back, with no separator parsed here, until
        // one fails or makes no progress.
        int c = current_position_(b);
        while (true) {
            if (!r) break;
            if (!OraExpressionParsing.value_paren_expression(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "multi_column_for_loop_6_0", c)) break;
            c = current_position_(b);
        }
        exit_section_(b, m, null, r);
        return r;
    }

  static boolean multi_table_conditional_tail(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_conditional_tail")) return false;
        // Only WHEN starts the conditional form.
        if (!nextTokenIs(b, ORA_WHEN)) return false;
        boolean r;
        Marker m = enter_section_(b);
        // One or more 'WHEN cond THEN into...' groups, then an optional 'ELSE into...'.
        r = multi_table_conditional_tail_0(b, l + 1);
        r = r && multi_table_conditional_tail_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

  private  static boolean multi_table_conditional_tail_0(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_conditional_tail_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = multi_table_conditional_tail_0_0(b, l + 1);
        // Same one-or-more pattern as multi_column_for_loop_6_0: the first group is required and
        // the rest repeat.
        int c = current_position_(b);
        while (true) {
            if (!r) break;
            if (!multi_table_conditional_tail_0_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "multi_table_conditional_tail_0", c)) break;
            c = current_position_(b);
        }
        exit_section_(b, m, null, r);
        return r;
    }

  private  static boolean multi_table_conditional_tail_0_0(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_conditional_tail_0_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The condition comes from OraPlParsing.when_clause; THEN and at least one INTO
        // instruction must follow, or the group rolls back.
        r = OraPlParsing.when_clause(b, l + 1);
        r = r && consumeToken(b, ORA_THEN);
        r = r && multi_table_conditional_tail_0_0_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

  private  static boolean multi_table_conditional_tail_0_0_2(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_conditional_tail_0_0_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Each group needs at least one INTO instruction; more follow without separators.
        r = multi_table_insert_dml_instruction(b, l + 1);
        int c = current_position_(b);
        while (true) {
            if (!r) break;
            if (!multi_table_insert_dml_instruction(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "multi_table_conditional_tail_0_0_2", c)) break;
            c = current_position_(b);
        }
        exit_section_(b, m, null, r);
        return r;
    }

  private  static boolean multi_table_conditional_tail_1(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_conditional_tail_1")) return false;
        multi_table_conditional_tail_1_0(b, l + 1);
        return true;
    }

  private  static boolean multi_table_conditional_tail_1_0(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_conditional_tail_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // ELSE must be followed by at least one INTO instruction, or it is given back.
        r = consumeToken(b, ORA_ELSE);
        r = r && multi_table_conditional_tail_1_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

  private  static boolean multi_table_conditional_tail_1_0_1(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_conditional_tail_1_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = multi_table_insert_dml_instruction(b, l + 1);
        int c = current_position_(b);
        while (true) {
            if (!r) break;
            if (!multi_table_insert_dml_instruction(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "multi_table_conditional_tail_1_0_1", c)) break;
            c = current_position_(b);
        }
        exit_section_(b, m, null, r);
        return r;
    }

  static boolean multi_table_insert(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_insert")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Sample: 'INSERT ALL INTO a VALUES (x) INTO b VALUES (y) SELECT x, y FROM t'. The targets
        // come first and the source query is required.
        r = multi_table_insert_target(b, l + 1);
        r = r && query_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

  public  static boolean multi_table_insert_dml_instruction(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_insert_dml_instruction")) return false;
        // Only INTO starts an instruction.
        if (!nextTokenIs(b, ORA_INTO)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, null);
        r = insert_into_clause(b, l + 1);
        // Pinned once insert_into_clause matched, which it does as soon as INTO is seen; VALUES
        // and LOG ERRORS are both optional here, unlike the single-table form where VALUES or a
        // query is required.
        p = r;
        r = r && report_error_(b, multi_table_insert_dml_instruction_1(b, l + 1));
        r = p && multi_table_insert_dml_instruction_2(b, l + 1) && r;
        exit_section_(b, l, m, ORA_DML_INSTRUCTION, r, p, null);
        return r || p;
    }

  private  static boolean multi_table_insert_dml_instruction_1(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_insert_dml_instruction_1")) return false;
        values_expression(b, l + 1);
        return true;
    }

  private  static boolean multi_table_insert_dml_instruction_2(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_insert_dml_instruction_2")) return false;
        error_logging_clause(b, l + 1);
        return true;
    }

  static boolean multi_table_insert_target(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_insert_target")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // ALL with conditional or unconditional targets, else an optional FIRST with conditional
        // targets.
        r = multi_table_insert_target_0(b, l + 1);
        if (!r) r = multi_table_insert_target_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

  private  static boolean multi_table_insert_target_0(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_insert_target_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // After ALL, a WHEN group list, or else one or more plain INTO instructions.
        r = consumeToken(b, ORA_ALL);
        r = r && multi_table_insert_target_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

  private  static boolean multi_table_insert_target_0_1(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_insert_target_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = multi_table_conditional_tail(b, l + 1);
        if (!r) r = multi_table_insert_target_0_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

  private  static boolean multi_table_insert_target_0_1_1(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_insert_target_0_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // Unconditional targets: at least one INTO instruction, repeated with no separator.
        r = multi_table_insert_dml_instruction(b, l + 1);
        int c = current_position_(b);
        while (true) {
            if (!r) break;
            if (!multi_table_insert_dml_instruction(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "multi_table_insert_target_0_1_1", c)) break;
            c = current_position_(b);
        }
        exit_section_(b, m, null, r);
        return r;
    }

  private  static boolean multi_table_insert_target_1(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_insert_target_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = multi_table_insert_target_1_0(b, l + 1);
        // FIRST is optional, so 'INSERT WHEN ...' with neither ALL nor FIRST is accepted as the
        // conditional form.
        r = r && multi_table_conditional_tail(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

  private  static boolean multi_table_insert_target_1_0(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_insert_target_1_0")) return false;
        consumeToken(b, ORA_FIRST);
        return true;
    }

  static boolean named_query_body(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "named_query_body")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, null);
        r = query_expression(b, l + 1);
        // On leaving, paren_semicolon_recover_parser_ is passed as the recovery predicate, so
        // after a broken query body inside 'name AS ( ... )' tokens are skipped while that
        // predicate holds.
        exit_section_(b, l, m, null, r, false, paren_semicolon_recover_parser_);
        return r;
    }

  public  static boolean named_query_definition(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "named_query_definition")) return false;
        boolean r;
        // Sample: 'q (a, b) AS (SELECT x, y FROM t) SEARCH DEPTH FIRST BY a SET ord'. Unpinned, so
        // if any required piece fails the whole definition is rolled back.
        Marker m = enter_section_(b, l, _NONE_, "<named query definition>");
        r = parseIdentifier(b, l + 1);
        // The column alias list is optional and must start with '('.
        r = r && named_query_definition_1(b, l + 1);
        r = r && consumeToken(b, ORA_AS);
        r = r && consumeToken(b, ORA_LEFT_PAREN);
        r = r && named_query_body(b, l + 1);
        r = r && consumeToken(b, ORA_RIGHT_PAREN);
        // SEARCH and CYCLE are optional and must appear in this order.
        r = r && named_query_definition_6(b, l + 1);
        r = r && named_query_definition_7(b, l + 1);
        exit_section_(b, l, m, ORA_NAMED_QUERY_DEFINITION, r, false, null);
        return r;
    }

  private  static boolean named_query_definition_1(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "named_query_definition_1")) return false;
        column_alias_list(b, l + 1);
        return true;
    }

  private  static boolean named_query_definition_6(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "named_query_definition_6")) return false;
        search_clause(b, l + 1);
        return true;
    }

  private  static boolean named_query_definition_7(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "named_query_definition_7")) return false;
        cycle_clause(b, l + 1);
        return true;
    }

  static boolean named_query_definition_list(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "named_query_definition_list")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, null);
        r = named_query_definition(b, l + 1);
        // Pinned on the first definition; later ones are pinned on their commas.
        p = r;
        r = r && named_query_definition_list_1(b, l + 1);
        exit_section_(b, l, m, null, r, p, null);
        return r || p;
    }

  private  static boolean named_query_definition_list_1(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "named_query_definition_list_1")) return false;
        int c = current_position_(b);
        while (true) {
            if (!named_query_definition_list_1_0(b, l + 1)) break;
            if (!empty_element_parsed_guard_(b, "named_query_definition_list_1", c)) break;
            c = current_position_(b);
        }
        return true;
    }

  private  static boolean named_query_definition_list_1_0(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "named_query_definition_list_1_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, null);
        r = consumeToken(b, ORA_COMMA);
        p = r;
        // A comma pins the next definition, so 'WITH a AS (...),' reports the missing definition.
        r = r && named_query_definition(b, l + 1);
        exit_section_(b, l, m, null, r, p, null);
        return r || p;
    }

  public  static boolean oj_join_expression(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "oj_join_expression")) return false;
        boolean r, p;
        // Outer-join escape '{ OJ table joins }': the braces are matched by token text, and the
        // inner from_table carries the joins.
        Marker m = enter_section_(b, l, _NONE_, "<oj join expression>");
        r = consumeToken(b, "{");
        r = r && consumeToken(b, ORA_OJ);
        r = r && from_table(b, l + 1);
        // The pin comes only after the table, so a '{' not followed by OJ and a table rolls back;
        // once the table parsed, a missing '}' is reported but the ORA_JOIN_EXPRESSION node stays.
        p = r;
        r = r && consumeToken(b, "}");
        exit_section_(b, l, m, ORA_JOIN_EXPRESSION, r, p, null);
        return r || p;
    }

  public  static boolean only_table_expression(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "only_table_expression")) return false;
        // Only ONLY starts this.
        if (!nextTokenIs(b, ORA_ONLY)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, null);
        r = consumeToken(b, ORA_ONLY);
        // Pinned on ONLY; '(', the table expression and ')' follow, and the result is an
        // ORA_TABLE_REFERENCING_EXPRESSION node.
        p = r;
        r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
        r = p && report_error_(b, query_table_expression(b, l + 1)) && r;
        r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
        exit_section_(b, l, m, ORA_TABLE_REFERENCING_EXPRESSION, r, p, null);
        return r || p;
    }

  public  static boolean order_by_clause(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "order_by_clause")) return false;
        // Only ORDER starts the clause.
        if (!nextTokenIs(b, ORA_ORDER)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, null);
        r = consumeToken(b, ORA_ORDER);
        // Pinned on ORDER. Sample: 'ORDER SIBLINGS BY name DESC NULLS LAST, id'. SIBLINGS is
        // optional, BY is required and reported if missing, then the expression list.
        p = r;
        r = r && report_error_(b, order_by_clause_1(b, l + 1));
        r = p && report_error_(b, consumeToken(b, ORA_BY)) && r;
        r = p && order_by_expression_list(b, l + 1) && r;
        exit_section_(b, l, m, ORA_ORDER_BY_CLAUSE, r, p, null);
        return r || p;
    }

  private  static boolean order_by_clause_1(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "order_by_clause_1")) return false;
        consumeToken(b, ORA_SIBLINGS);
        return true;
    }

  static boolean order_by_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "order_by_expression")) return false;
    Marker m = enter_section_(builder);
    // An expression, then optional ASC/DESC, then optional NULLS FIRST/LAST; the two options must
    // come in that order.
    boolean x = OraExpressionParsing.value_expression(builder, level + 1);
    x = x && order_by_expression_1(builder, level + 1);
    x = x && order_by_expression_2(builder, level + 1);
    exit_section_(builder, m, null, x);
    return x;
  }
  //ASC|DESC

  private static boolean order_by_expression_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "order_by_expression_1")) return false;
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
    order_by_expression_2_0(builder, level + 1);
    return true;
  }

  private static boolean order_by_expression_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "order_by_expression_2_0")) return false;
    Marker m = enter_section_(builder);
    // parseTokens gives back NULLS when FIRST does not follow, so the second attempt can match
    // NULLS LAST from the same position.
    boolean x = parseTokens(builder, 0, ORA_NULLS, ORA_FIRST);
    if (!x) x = parseTokens(builder, 0, ORA_NULLS, ORA_LAST);
    exit_section_(builder, m, null, x);
    return x;
  }
//order_by_expression (',' order_by_expression)*

  static boolean order_by_expression_list(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "order_by_expression_list")) return false;
    Marker m = enter_section_(builder, level, _NONE_, null);
    // Pinned on the first expression; further ones are pinned on their commas.
    boolean x = order_by_expression(builder, level + 1);
    boolean pinned = x;
    x = x && order_by_expression_list_1(builder, level + 1);
    exit_section_(builder, level, m, null, x, pinned, null);
    return x || pinned;
  }
  //(',' order_by_expression)*

  private static boolean order_by_expression_list_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "order_by_expression_list_1")) return false;
    int c = current_position_(builder);
    // '!false' is just an endless loop; the breaks below end it.
    while (!false) {
      if (!order_by_expression_list_1_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "order_by_expression_list_1", c)) break;
      c = current_position_(builder);
    }
    return true;
  }

  private static boolean order_by_expression_list_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "order_by_expression_list_1_0")) return false;
    Marker m = enter_section_(builder, level, _NONE_, null);
    boolean x = consumeToken(builder, ORA_COMMA);
    boolean pinned = x;
    x = x && order_by_expression(builder, level + 1);
    exit_section_(builder, level, m, null, x, pinned, null);
    return x || pinned;
  }

  //OUTER | JOIN
  static boolean outer_or_join(PsiBuilder builder, int level) {
    // Used only as a follower check after FULL, LEFT or RIGHT in from_alias_condition; it consumes
    // just one word.
    if (!recursion_guard_(builder, level, "outer_or_join")) return false;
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
    // Only '(' starts it; query_primary reaches it after simple_query_expression declined because
    // SELECT was not next.
    if (!nextTokenIs(builder, ORA_LEFT_PAREN)) return false;
    Marker m = enter_section_(builder, level, _NONE_, null);
    boolean x = consumeToken(builder, ORA_LEFT_PAREN);
    // Pinned on '(': once the paren is seen, the ORA_PARENTHESIZED_QUERY_EXPRESSION node is kept,
    // with errors for a broken body or a missing ')'.
    boolean pinned = x;
    x = x && report_error_(builder, parenthesized_query_item(builder, level + 1));
    x = pinned && consumeToken(builder, ORA_RIGHT_PAREN) && x;
    exit_section_(builder, level, m, ORA_PARENTHESIZED_QUERY_EXPRESSION, x, pinned, null);
    return x || pinned;
  }

  //query_expression
  static boolean parenthesized_query_item(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "parenthesized_query_item")) return false;
    Marker m = enter_section_(builder, level, _NONE_, null);
    boolean x = query_expression(builder, level + 1);
    // The recovery predicate runs when the inner query section ends, and tokens are skipped while
    // it returns true, before the caller looks for ')'.
    exit_section_(builder, level, m, null, x, false, paren_semicolon_recover_parser_);
    return x;
  }

//'(' parenthesized_table_item ')'

  public static boolean parenthesized_table_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "parenthesized_table_expression")) return false;
    // Only '(' starts it; query_table_expression tries it first, so any '(' in a table position
    // commits here.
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
    subquery_constraint_definition(builder, level + 1);
    return true;
  }

  public static boolean partition_extension_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "partition_extension_clause")) return false;
    if (!nextTokenIs(builder, "<partition extension clause>", ORA_PARTITION, ORA_SUBPARTITION)) return false;
    Marker m = enter_section_(builder, level, 2, "<partition extension clause>");
    boolean x = partition_extension_clause_0(builder, level + 1);
    if (!x) x = partition_extension_clause_1(builder, level + 1);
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
    x = x && OraGeneratedParser.subpartition_ref(builder, level + 1);
    x = x && consumeToken(builder, ORA_RIGHT_PAREN);
    exit_section_(builder, m, null, x);
    return x;
  }

// partition_extension_clause | '@' database_link_reference

  static boolean partition_or_dblink_part(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "partition_or_dblink_part")) return false;
    Marker m = enter_section_(builder);
    boolean x = partition_extension_clause(builder, level + 1);
    if (!x) x = partition_or_dblink_part_1(builder, level + 1);
    exit_section_(builder, m, null, x);
    return x;
  }

  private static boolean partition_or_dblink_part_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "partition_or_dblink_part_1")) return false;
    Marker m = enter_section_(builder);
    boolean x = consumeToken(builder, "@");
    x = x && parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE);
    exit_section_(builder, m, null, x);
    return x;
  }


  static boolean pivot_alias_condition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pivot_alias_condition")) return false;
    Marker m = enter_section_(builder, level, 16, null);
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
    if (!nextTokenIs(builder, ORA_PIVOT)) return false;
    Marker m = enter_section_(builder, level, 4, null);
    boolean x = consumeToken(builder, ORA_PIVOT);
    x = x && pivot_clause_1(builder, level + 1);
    x = x && consumeToken(builder, ORA_LEFT_PAREN);
    boolean pinned = x;
    x = x && report_error_(builder, pivot_element(builder, level + 1));
    x = pinned && report_error_(builder, pivot_clause_4(builder, level + 1)) && x;
    x = pinned && report_error_(builder, pivot_for_clause(builder, level + 1)) && x;
    x = pinned && report_error_(builder, pivot_in_clause(builder, level + 1)) && x;
    x = pinned && consumeToken(builder, ORA_RIGHT_PAREN) && x;
    exit_section_(builder, level, m, ORA_PIVOT_CLAUSE, x, pinned, null);
    return x || pinned;
  }

  private static boolean pivot_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pivot_clause_1")) return false;
    consumeToken(builder, ORA_XML);
    return true;
  }

  private static boolean pivot_clause_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "pivot_clause_4")) return false;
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
    as_alias_definition(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_FOR (SQL_COLUMN_SHORT_REFERENCE | ORA_LEFT_PAREN column_list ORA_RIGHT_PAREN)
  public static boolean pivot_for_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_for_clause")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, OraTypes.ORA_FOR);
    p = r; // pin = 1
    r = r && pivot_for_clause_1(b, l + 1);
    exit_section_(b, l, m, OraTypes.ORA_PIVOT_FOR_CLAUSE, r, p, null);
    return r || p;
  }

  // SQL_COLUMN_SHORT_REFERENCE | (ORA_LEFT_PAREN column_list ORA_RIGHT_PAREN)
  private static boolean pivot_for_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_for_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = pivot_for_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_LEFT_PAREN column_list ORA_RIGHT_PAREN
  private static boolean pivot_for_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_for_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && OraGeneratedParser.column_list(b, l + 1);
    r = r && consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_IN ORA_LEFT_PAREN (ORA_ANY (ORA_COMMA ORA_ANY)* | query_expression | pivot_in_expression (ORA_COMMA pivot_in_expression)*) ORA_RIGHT_PAREN
  public static boolean pivot_in_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause")) return false;
    if (!nextTokenIs(b, ORA_IN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ORA_IN);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    r = p && report_error_(b, pivot_in_clause_2(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, ORA_PIVOT_IN_CLAUSE, r, p, null);
    return r || p;
  }

  // ORA_ANY (ORA_COMMA ORA_ANY)* | query_expression | pivot_in_expression (ORA_COMMA pivot_in_expression)*
  private static boolean pivot_in_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pivot_in_clause_2_0(b, l + 1);
    if (!r) r = query_expression(b, l + 1);
    if (!r) r = pivot_in_clause_2_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ORA_ANY (ORA_COMMA ORA_ANY)*
  private static boolean pivot_in_clause_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ANY);
    r = r && pivot_in_clause_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_COMMA ORA_ANY)*
  private static boolean pivot_in_clause_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause_2_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!pivot_in_clause_2_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "pivot_in_clause_2_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ORA_COMMA ORA_ANY
  private static boolean pivot_in_clause_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause_2_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && consumeToken(b, ORA_ANY);
    exit_section_(b, m, null, r);
    return r;
  }

  // pivot_in_expression (ORA_COMMA pivot_in_expression)*
  private static boolean pivot_in_clause_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause_2_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pivot_in_expression(b, l + 1);
    r = r && pivot_in_clause_2_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ORA_COMMA pivot_in_expression)*
  private static boolean pivot_in_clause_2_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause_2_2_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!pivot_in_clause_2_2_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "pivot_in_clause_2_2_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ORA_COMMA pivot_in_expression
  private static boolean pivot_in_clause_2_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_clause_2_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && pivot_in_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (value_paren_expression | value_expression) as_alias_definition?
  static boolean pivot_in_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = pivot_in_expression_0(b, l + 1);
    r = r && pivot_in_expression_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // value_paren_expression | value_expression
  private static boolean pivot_in_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraExpressionParsing.value_paren_expression(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // as_alias_definition?
  private static boolean pivot_in_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pivot_in_expression_1")) return false;
    as_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_ORA_JOIN_OPERATOR?
  static boolean plus_join_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_join_op")) return false;
    consumeToken(b, ORA_ORA_JOIN_OPERATOR);
    return true;
  }

  /* ********************************************************** */
  // with_clause? query_factor union_expression* inner_table_op_tail
  public static boolean query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression")) return false;
    Marker m = enter_section_(b, l, 1, "<query expression>");
    boolean r;
    r = query_expression_0(b, l + 1);
    r = r && query_factor(b, l + 1);
    r = r && query_expression_2(b, l + 1);
    r = r && inner_table_op_tail(b, l + 1);
    exit_section_(b, l, m, ORA_QUERY_EXPRESSION, r, false, null);
    return r;
  }

  // with_clause?
  private static boolean query_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_0")) return false;
    with_clause(b, l + 1);
    return true;
  }

  // union_expression*
  private static boolean query_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_expression_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!union_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_expression_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // query_primary intersect_expression*
  static boolean query_factor(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_factor")) return false;
    if (!nextTokenIs(b, "", new IElementType[]{ORA_LEFT_PAREN, ORA_SELECT})) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_primary(b, l + 1);
    r = r && query_factor_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // intersect_expression*
  private static boolean query_factor_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_factor_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!intersect_expression(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "query_factor_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ORA_PARTITION ORA_BY grouping_expression_list
  public static boolean query_partition_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_partition_clause")) return false;
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeTokens(b, 1, new IElementType[]{ORA_PARTITION, ORA_BY});
    p = r; // pin = 1
    r = r && grouping_expression_list(b, l + 1);
    exit_section_(b, l, m, ORA_PARTITION_BY_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // simple_query_expression | parenthesized_query_expression
  static boolean query_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_primary")) return false;
    if (!nextTokenIs(b, "", new IElementType[]{ORA_LEFT_PAREN, ORA_SELECT})) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = simple_query_expression(b, l + 1);
    if (!r) r = parenthesized_query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // parenthesized_table_expression
  // | explicit_table_expression
  // | the_query_expression
  // | XMLTABLE ORA_LEFT_PAREN SQL_DATABASE_FUNCTION plus_join_op
  // | table_reference partition_or_dblink_part? sample_clause?
  static boolean query_table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parenthesized_table_expression(b, l + 1);
    if (!r) r = explicit_table_expression(b, l + 1);
    if (!r) r = the_query_expression(b, l + 1);
    if (!r) r = query_table_expression_3(b, l + 1);
    if (!r) r = query_table_expression_4(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // XMLTABLE ORA_LEFT_PAREN SQL_DATABASE_FUNCTION plus_join_op
  private static boolean query_table_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = query_table_expression_3_0(b, l + 1);
    r = r && parseDatabaseFunction(b, l + 1, true);
    r = r && plus_join_op(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // XMLTABLE ORA_LEFT_PAREN
  private static boolean query_table_expression_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_3_0")) return false;
    Marker m = enter_section_(b, l, 8, null);
    boolean r;
    r = query_table_expression_3_0_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // XMLTABLE ORA_LEFT_PAREN
  private static boolean query_table_expression_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, "XMLTABLE");
    r = r && consumeToken(b, ORA_LEFT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference partition_or_dblink_part? sample_clause?
  private static boolean query_table_expression_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = table_reference(b, l + 1);
    r = r && query_table_expression_4_1(b, l + 1);
    r = r && query_table_expression_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_or_dblink_part?
  private static boolean query_table_expression_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_4_1")) return false;
    partition_or_dblink_part(b, l + 1);
    return true;
  }

  // sample_clause?
  private static boolean query_table_expression_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "query_table_expression_4_2")) return false;
    sample_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_REFERENCE ORA_JAVA_REFERENCE ORA_ON ORA_LEFT_PAREN query_expression ORA_RIGHT_PAREN model_column_clauses cell_reference_options?
  static boolean reference_model(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_model")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_REFERENCE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, OraTypes.ORA_REFERENCE);
    r = r && parseReference(b, l + 1, OracleElementTypes.Extra.ORA_JAVA_REFERENCE);
    r = r && consumeToken(b, OraTypes.ORA_ON);
    r = r && consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && query_expression(b, l + 1);
    r = r && consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    r = r && model_column_clauses(b, l + 1);
    r = r && reference_model_7(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // cell_reference_options?
  private static boolean reference_model_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reference_model_7")) return false;
    cell_reference_options(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // ORA_RENAME generic_rename_clause
  public static boolean rename_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_statement")) return false;
    if (!nextTokenIs(b, OraTypes.ORA_RENAME)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, OraTypes.ORA_RENAME);
    r = r && generic_rename_clause(b, l + 1);
    exit_section_(b, m, ORA_RENAME_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // ORA_RETURN (ORA_UPDATED | ORA_ALL) ORA_ROWS
  static boolean return_rows_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_rows_clause")) return false;
    if (!nextTokenIs(b, ORA_RETURN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ORA_RETURN);
    p = r; // pin = 1
    r = r && report_error_(b, return_rows_clause_1(b, l + 1));
    r = p && consumeToken(b, ORA_ROWS) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ORA_UPDATED | ORA_ALL
  private static boolean return_rows_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "return_rows_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_UPDATED);
    if (!r) r = consumeToken(b, ORA_ALL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // returning_clause_0 value_expression returning_clause_2 ORA_INTO returning_clause_4
  public static boolean returning_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "returning_clause")) return false;
    if (!nextTokenIs(b, "<returning clause>", new IElementType[]{ORA_RETURN, ORA_RETURNING})) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, "<returning clause>");
    r = returning_clause_0(b, l + 1);
    p = r; // pin = 1
    r = r && report_error_(b, OraExpressionParsing.value_expression(b, l + 1));
    r = p && report_error_(b, returning_clause_2(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_INTO)) && r;
    r = p && returning_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, ORA_RETURNING_CLAUSE, r, p, null);
    return r || p;
  }

  // 'returning' | 'return'
  private static boolean returning_clause_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "returning_clause_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_RETURNING);
    if (!result) {
      result = consumeToken(builder, ORA_RETURN);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (',' value_expression)*
  private static boolean returning_clause_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "returning_clause_2")) return false;
    int pos;
    while (true) {
      pos = current_position_(builder);
      if (!returning_clause_2_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "returning_clause_2", pos)) break;
    }
    return true;
  }

  // ',' value_expression
  private static boolean returning_clause_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "returning_clause_2_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_COMMA);
    result = result && OraExpressionParsing.value_expression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // '(' variable_ref_or_binding_list ')' | variable_ref_or_binding_list
  private static boolean returning_clause_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "returning_clause_4")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = returning_clause_4_0(builder, level + 1);
    if (!result) {
      result = variable_ref_or_binding_list(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // '(' variable_ref_or_binding_list ')'
  private static boolean returning_clause_4_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "returning_clause_4_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_LEFT_PAREN);
    result = result && variable_ref_or_binding_list(builder, level + 1);
    result = result && consumeToken(builder, ORA_RIGHT_PAREN);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // ('rollup' | 'cube') '(' grouping_expression_list ')'
  static boolean rollup_cube_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollup_cube_clause")) return false;
    if (!nextTokenIs(builder, "", ORA_CUBE, ORA_ROLLUP)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0, null);
    result = rollup_cube_clause_0(builder, level + 1);
    pinned = result; // pin = 1
    result = result && report_error_(builder, consumeToken(builder, ORA_LEFT_PAREN));
    result = pinned && report_error_(builder, grouping_expression_list(builder, level + 1)) && result;
    result = pinned && consumeToken(builder, ORA_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  // 'rollup' | 'cube'
  private static boolean rollup_cube_clause_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "rollup_cube_clause_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_ROLLUP);
    if (!result) {
      result = consumeToken(builder, ORA_CUBE);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // value_paren_expression | value_expression
  static boolean row_constructor(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "row_constructor")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = OraExpressionParsing.value_paren_expression(builder, level + 1);
    if (!result) {
      result = OraExpressionParsing.value_expression(builder, level + 1);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // 'sample' ['block'] length_definition ['seed' length_definition]
  public static boolean sample_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "sample_clause")) return false;
    if (!nextTokenIs(builder, ORA_SAMPLE)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 2, null);
    result = consumeToken(builder, ORA_SAMPLE);
    pinned = result; // pin = 1
    result = result && report_error_(builder, sample_clause_1(builder, level + 1));
    result = pinned && report_error_(builder, OraDdlParsing.length_definition(builder, level + 1)) && result;
    result = pinned && sample_clause_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, ORA_TABLE_REFERENCING_EXPRESSION, result, pinned, null);
    return result || pinned;
  }

  // ['block']
  private static boolean sample_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "sample_clause_1")) return false;
    consumeToken(builder, ORA_BLOCK);
    return true;
  }

  // ['seed' length_definition]
  private static boolean sample_clause_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "sample_clause_3")) return false;
    sample_clause_3_0(builder, level + 1);
    return true;
  }

  // 'seed' length_definition
  private static boolean sample_clause_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "sample_clause_3_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_SEED);
    result = result && OraDdlParsing.length_definition(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // 'search' ('depth' | 'breadth') 'first' 'by' search_expression (',' search_expression)* 'set' column_short_reference
  public static boolean search_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "search_clause")) return false;
    if (!nextTokenIs(builder, ORA_SEARCH)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0, null);
    result = consumeToken(builder, ORA_SEARCH);
    pinned = result; // pin = 1
    result = result && report_error_(builder, search_clause_1(builder, level + 1));
    result = pinned && report_error_(builder, consumeTokens(builder, -1, ORA_FIRST, ORA_BY)) && result;
    result = pinned && report_error_(builder, search_expression(builder, level + 1)) && result;
    result = pinned && report_error_(builder, search_clause_5(builder, level + 1)) && result;
    result = pinned && report_error_(builder, consumeToken(builder, ORA_SET)) && result;
    result = pinned && parseReference(builder, level + 1, SQL_COLUMN_SHORT_REFERENCE) && result;
    exit_section_(builder, level, marker, ORA_SEARCH_CLAUSE, result, pinned, null);
    return result || pinned;
  }

  // 'depth' | 'breadth'
  private static boolean search_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "search_clause_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_DEPTH);
    if (!result) {
      result = consumeToken(builder, ORA_BREADTH);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // (',' search_expression)*
  private static boolean search_clause_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "search_clause_5")) return false;
    int pos;
    while (true) {
      pos = current_position_(builder);
      if (!search_clause_5_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "search_clause_5", pos)) break;
    }
    return true;
  }

  // ',' search_expression
  private static boolean search_clause_5_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "search_clause_5_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_COMMA);
    result = result && search_expression(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // column_short_reference ('asc' | 'desc')? ('nulls' ('first' | 'last'))?
  static boolean search_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "search_expression")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = parseReference(builder, level + 1, SQL_COLUMN_SHORT_REFERENCE);
    result = result && search_expression_1(builder, level + 1);
    result = result && search_expression_2(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ('asc' | 'desc')?
  private static boolean search_expression_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "search_expression_1")) return false;
    search_expression_1_0(builder, level + 1);
    return true;
  }

  // 'asc' | 'desc'
  private static boolean search_expression_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "search_expression_1_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_ASC);
    if (!result) {
      result = consumeToken(builder, ORA_DESC);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  // ('nulls' ('first' | 'last'))?
  private static boolean search_expression_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "search_expression_2")) return false;
    search_expression_2_0(builder, level + 1);
    return true;
  }

  // 'nulls' ('first' | 'last')
  private static boolean search_expression_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "search_expression_2_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_NULLS);
    result = result && search_expression_2_0_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // 'first' | 'last'
  private static boolean search_expression_2_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "search_expression_2_0_1")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_FIRST);
    if (!result) {
      result = consumeToken(builder, ORA_LAST);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // !(reserved_keyword | 'bulk' | 'for' | 'from' | 'intersect' | 'into' | 'log' | 'minus' | 'on' | 'order' | 'save' | 'union' | 'using' | 'with')
  static boolean select_alias_condition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "select_alias_condition")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, 16, null);
    result = !select_alias_condition_0(builder, level + 1);
    exit_section_(builder, level, marker, null, result, false, null);
    return result;
  }

  // reserved_keyword | 'bulk' | 'for' | 'from' | 'intersect' | 'into' | 'log' | 'minus' | 'on' | 'order' | 'save' | 'union' | 'using' | 'with'
  private static boolean select_alias_condition_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "select_alias_condition_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = reservedKeywordCondition(builder, level + 1);
    if (!result) {
      result = consumeTokenFast(builder, ORA_BULK);
    }
    if (!result) {
      result = consumeTokenFast(builder, ORA_FOR);
    }
    if (!result) {
      result = consumeTokenFast(builder, ORA_FROM);
    }
    if (!result) {
      result = consumeTokenFast(builder, ORA_INTERSECT);
    }
    if (!result) {
      result = consumeTokenFast(builder, ORA_INTO);
    }
    if (!result) {
      result = consumeTokenFast(builder, ORA_LOG);
    }
    if (!result) {
      result = consumeTokenFast(builder, ORA_MINUS);
    }
    if (!result) {
      result = consumeTokenFast(builder, ORA_ON);
    }
    if (!result) {
      result = consumeTokenFast(builder, ORA_ORDER);
    }
    if (!result) {
      result = consumeTokenFast(builder, ORA_SAVE);
    }
    if (!result) {
      result = consumeTokenFast(builder, ORA_UNION);
    }
    if (!result) {
      result = consumeTokenFast(builder, ORA_USING);
    }
    if (!result) {
      result = consumeTokenFast(builder, ORA_WITH);
    }
    exit_section_(builder, marker, null, result);
    return result;
  }

  /* ********************************************************** */
  // ['as'] select_alias_condition identifier
  public static boolean select_alias_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "select_alias_definition")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, 2, "<select alias definition>");
    result = select_alias_definition_0(builder, level + 1);
    result = result && select_alias_condition(builder, level + 1);
    result = result && parseIdentifier(builder, level + 1);
    exit_section_(builder, level, marker, ORA_SELECT_ALIAS_DEFINITION, result, false, null);
    return result;
  }

  // ['as']
  private static boolean select_alias_definition_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "select_alias_definition_0")) return false;
    consumeToken(builder, ORA_AS);
    return true;
  }

  /* ********************************************************** */
  // 'select' select_option? select_target_list
  public static boolean select_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "select_clause")) return false;
    if (!nextTokenIs(builder, ORA_SELECT)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0, null);
    result = consumeToken(builder, ORA_SELECT);
    pinned = result; // pin = 1
    result = result && report_error_(builder, select_clause_1(builder, level + 1));
    result = pinned && select_target_list(builder, level + 1) && result;
    exit_section_(builder, level, marker, ORA_SELECT_CLAUSE, result, pinned, null);
    return result || pinned;
  }

  // select_option?
  private static boolean select_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "select_clause_1")) return false;
    select_option(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // ['bulk' 'collect'] 'into' variable_ref_list
  public static boolean select_into_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "select_into_clause")) return false;
    if (!nextTokenIs(builder, "<select into clause>", ORA_BULK, ORA_INTO)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0, "<select into clause>");
    result = select_into_clause_0(builder, level + 1);
    result = result && consumeToken(builder, ORA_INTO);
    pinned = result; // pin = 2
    result = result && variable_ref_list(builder, level + 1);
    exit_section_(builder, level, marker, ORA_SELECT_INTO_CLAUSE, result, pinned, null);
    return result || pinned;
  }

  // ['bulk' 'collect']
  private static boolean select_into_clause_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "select_into_clause_0")) return false;
    parseTokens(builder, 0, ORA_BULK, ORA_COLLECT);
    return true;
  }

  /* ********************************************************** */
  // 'distinct' | 'unique' | 'all'
  public static boolean select_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "select_option")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_DISTINCT);
    if (!result) {
      result = consumeToken(builder, ORA_UNIQUE);
    }
    if (!result) {
      result = consumeToken(builder, ORA_ALL);
    }
    exit_section_(builder, marker, ORA_SELECT_OPTION, result);
    return result;
  }

  /* ********************************************************** */
  // query_expression
  public static boolean select_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "select_statement")) return false;
    boolean result;
    Marker marker = enter_section_(builder, level, 0, "<select statement>");
    result = query_expression(builder, level + 1);
    exit_section_(builder, level, marker, ORA_SELECT_STATEMENT, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // value_expression select_alias_definition?
  static boolean select_target(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "select_target")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = OraExpressionParsing.value_expression(builder, level + 1);
    result = result && select_target_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // select_alias_definition?
  private static boolean select_target_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "select_target_1")) return false;
    select_alias_definition(builder, level + 1);
    return true;
  }

  /**
   * Oracle DML Parsing Rules
   */

  // select_target_list
  //   : select_target ( COMMA select_target )*
  static boolean select_target_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "select_target_list")) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = select_target(b, l + 1);
    p = r;
    r = r && select_target_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( COMMA select_target )*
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
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, ORA_COMMA);
    p = r;
    r = r && report_error_(b, clearVariants(b, l + 1));
    r = p && select_target(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (column_list_as_long_ref_list OP_EQ (subquery_expr | value_expression))
  //   | (simple_expression OP_EQ value_expression) {elementType=ORA_SET_ASSIGNMENT}
  public static boolean set_assignment(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<set assignment>");
    r = set_assignment_0(b, l + 1);
    if (!r) r = set_assignment_1(b, l + 1);
    exit_section_(b, l, m, ORA_SET_ASSIGNMENT, r, false, null);
    return r;
  }

  // column_list_as_long_ref_list OP_EQ (subquery_expr | value_expression)
  private static boolean set_assignment_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment_0")) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = OraGeneratedParser.column_list_as_long_ref_list(b, l + 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_OP_EQ));
    r = p && set_assignment_0_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // subquery_expr | value_expression
  private static boolean set_assignment_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment_0_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = OraExpressionParsing.subquery_expr(b, l + 1);
    if (!r) r = OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // simple_expression OP_EQ value_expression
  private static boolean set_assignment_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment_1")) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = parseSimpleExpression(b, l + 1, 1);
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_OP_EQ));
    r = p && OraExpressionParsing.value_expression(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // identifier {elementType=ORA_COLUMN_ALIAS_DEFINITION}
  public static boolean simple_column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_column_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<simple column alias definition>");
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, ORA_COLUMN_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // select_clause select_into_clause? table_expression model_clause? {elementType=ORA_SIMPLE_QUERY_EXPRESSION}
  public static boolean simple_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression")) return false;
    if (!nextTokenIs(b, ORA_SELECT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = select_clause(b, l + 1);
    p = r;
    r = r && report_error_(b, simple_query_expression_1(b, l + 1));
    r = p && report_error_(b, table_expression(b, l + 1)) && r;
    r = p && simple_query_expression_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_SIMPLE_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  // select_into_clause?
  private static boolean simple_query_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_1")) return false;
    select_into_clause(b, l + 1);
    return true;
  }

  // model_clause?
  private static boolean simple_query_expression_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "simple_query_expression_3")) return false;
    model_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FOR SHORT_REFERENCE single_column_for_loop_tail
  static boolean single_column_for_loop(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_column_for_loop")) return false;
    if (!nextTokenIs(b, ORA_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_FOR);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    p = r;
    r = r && single_column_for_loop_tail(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // IN (subquery_expr | value_paren_expression) |
  //   (LIKE string_literal)? FROM value_expression TO value_expression
  //     (INCREMENT | DECREMENT) value_expression
  static boolean single_column_for_loop_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_column_for_loop_tail")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = single_column_for_loop_tail_0(b, l + 1);
    if (!r) r = single_column_for_loop_tail_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // IN (subquery_expr | value_paren_expression)
  private static boolean single_column_for_loop_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_IN);
    r = r && single_column_for_loop_tail_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // subquery_expr | value_paren_expression
  private static boolean single_column_for_loop_tail_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = OraExpressionParsing.subquery_expr(b, l + 1);
    if (!r) r = OraExpressionParsing.value_paren_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LIKE string_literal)? FROM value_expression TO value_expression (INCREMENT | DECREMENT) value_expression
  private static boolean single_column_for_loop_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = single_column_for_loop_tail_1_0(b, l + 1);
    r = r && consumeToken(b, ORA_FROM);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && consumeToken(b, ORA_TO);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    r = r && single_column_for_loop_tail_1_5(b, l + 1);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LIKE string_literal)?
  private static boolean single_column_for_loop_tail_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_1_0")) return false;
    single_column_for_loop_tail_1_0_0(b, l + 1);
    return true;
  }

  // LIKE string_literal
  private static boolean single_column_for_loop_tail_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_LIKE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INCREMENT | DECREMENT
  private static boolean single_column_for_loop_tail_1_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_column_for_loop_tail_1_5")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ORA_INCREMENT);
    if (!r) r = consumeToken(b, ORA_DECREMENT);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // insert_into_clause ((values_expression returning_clause?) | query_expression)
  //   error_logging_clause? {elementType=ORA_DML_INSTRUCTION}
  public static boolean single_table_insert_dml_instruction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_table_insert_dml_instruction")) return false;
    if (!nextTokenIs(b, ORA_INTO)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = insert_into_clause(b, l + 1);
    p = r;
    r = r && report_error_(b, single_table_insert_dml_instruction_1(b, l + 1));
    r = p && single_table_insert_dml_instruction_2(b, l + 1) && r;
    exit_section_(b, l, m, ORA_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // (values_expression returning_clause?) | query_expression
  private static boolean single_table_insert_dml_instruction_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_table_insert_dml_instruction_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = single_table_insert_dml_instruction_1_0(b, l + 1);
    if (!r) r = query_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // values_expression returning_clause?
  private static boolean single_table_insert_dml_instruction_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_table_insert_dml_instruction_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = values_expression(b, l + 1);
    r = r && single_table_insert_dml_instruction_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // returning_clause?
  private static boolean single_table_insert_dml_instruction_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_table_insert_dml_instruction_1_0_1")) return false;
    returning_clause(b, l + 1);
    return true;
  }

  // error_logging_clause?
  private static boolean single_table_insert_dml_instruction_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "single_table_insert_dml_instruction_2")) return false;
    error_logging_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // WITH (READ ONLY | CHECK OPTION) constraint_name {elementType=ORA_SUBQUERY_CONSTRAINT_DEFINITION}
  public static boolean subquery_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_constraint_definition")) return false;
    if (!nextTokenIs(b, ORA_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_WITH);
    r = r && subquery_constraint_definition_1(b, l + 1);
    p = r;
    r = r && OraDdlParsing.constraint_name(b, l + 1);
    exit_section_(b, l, m, ORA_SUBQUERY_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // READ ONLY | CHECK OPTION
  private static boolean subquery_constraint_definition_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "subquery_constraint_definition_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseTokens(b, 0, ORA_READ, ORA_ONLY);
    if (!r) r = parseTokens(b, 0, ORA_CHECK, ORA_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // from_clause where_clause? hierarchical_query_clause? group_by_and_having
  //   {elementType=ORA_TABLE_EXPRESSION}
  public static boolean table_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression")) return false;
    if (!nextTokenIs(b, ORA_FROM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = from_clause(b, l + 1);
    r = r && table_expression_1(b, l + 1);
    r = r && table_expression_2(b, l + 1);
    r = r && group_by_and_having(b, l + 1);
    exit_section_(b, m, ORA_TABLE_EXPRESSION, r);
    return r;
  }

  // where_clause?
  private static boolean table_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_1")) return false;
    where_clause(b, l + 1);
    return true;
  }

  // hierarchical_query_clause?
  private static boolean table_expression_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_expression_2")) return false;
    hierarchical_query_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // only_table_expression | (query_table_expression (pivot_clause | unpivot_clause)?)
  // flashback_query_clause?
  // from_alias_definition?
  static boolean table_primary(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = table_primary_0(b, l + 1);
    r = r && table_primary_1(b, l + 1);
    r = r && table_primary_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // only_table_expression | (query_table_expression (pivot_clause | unpivot_clause)?)
  private static boolean table_primary_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = only_table_expression(b, l + 1);
    if (!r) r = table_primary_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // query_table_expression (pivot_clause | unpivot_clause)?
  private static boolean table_primary_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = query_table_expression(b, l + 1);
    r = r && table_primary_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (pivot_clause | unpivot_clause)?
  private static boolean table_primary_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_0_1_1")) return false;
    table_primary_0_1_1_0(b, l + 1);
    return true;
  }

  // pivot_clause | unpivot_clause
  private static boolean table_primary_0_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_0_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = pivot_clause(b, l + 1);
    if (!r) r = unpivot_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // flashback_query_clause?
  private static boolean table_primary_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_1")) return false;
    flashback_query_clause(b, l + 1);
    return true;
  }

  // from_alias_definition?
  private static boolean table_primary_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_primary_2")) return false;
    from_alias_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // table reference {elementType=ORA_TABLE_REFERENCE}
  public static boolean table_reference(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_reference")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<table reference>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, l, m, ORA_TABLE_REFERENCE, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // THE LEFT_PAREN collection_expression RIGHT_PAREN plus_join_op {elementType=ORA_THE_QUERY_EXPRESSION}
  public static boolean the_query_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "the_query_expression")) return false;
    if (!nextTokenIs(b, ORA_THE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_THE);
    p = r;
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    r = p && report_error_(b, collection_expression(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
    r = p && plus_join_op(b, l + 1) && r;
    exit_section_(b, l, m, ORA_THE_QUERY_EXPRESSION, r, p, null);
    return r || p;
  }

  /*
   * truncate_cluster_statement
   *   : 'TRUNCATE' 'CLUSTER' cluster_reference (('DROP' | 'REUSE') 'STORAGE')?
   *   ;
   */
  public static boolean truncate_cluster_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_cluster_statement")) return false;
    if (!nextTokenIs(b, ORA_TRUNCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeTokens(b, 2, ORA_TRUNCATE, ORA_CLUSTER);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, ORA_CLUSTER_REFERENCE));
    r = p && truncate_cluster_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_TRUNCATE_CLUSTER_STATEMENT, r, p, null);
    return r || p;
  }

  private static boolean truncate_cluster_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_cluster_statement_3")) return false;
    truncate_cluster_statement_3_0(b, l + 1);
    return true;
  }

  // ('DROP' | 'REUSE') 'STORAGE'
  private static boolean truncate_cluster_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_cluster_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = truncate_cluster_statement_3_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_STORAGE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'DROP' | 'REUSE'
  private static boolean truncate_cluster_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_cluster_statement_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DROP);
    if (!r) r = consumeToken(b, ORA_REUSE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * truncate_table_statement
   *   : 'TRUNCATE' 'TABLE' table_reference (('PRESERVE'|'PURGE') 'MATERIALIZED' 'VIEW' 'LOG')? (('DROP' 'ALL'? | 'REUSE') 'STORAGE')?
   *   ;
   */
  public static boolean truncate_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement")) return false;
    if (!nextTokenIs(b, ORA_TRUNCATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeTokens(b, 2, ORA_TRUNCATE, ORA_TABLE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && report_error_(b, truncate_table_statement_3(b, l + 1)) && r;
    r = p && truncate_table_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, ORA_TRUNCATE_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  private static boolean truncate_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_3")) return false;
    truncate_table_statement_3_0(b, l + 1);
    return true;
  }

  // ('PRESERVE'|'PURGE') 'MATERIALIZED' 'VIEW' 'LOG'
  private static boolean truncate_table_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = truncate_table_statement_3_0_0(b, l + 1);
    r = r && consumeTokens(b, 0, ORA_MATERIALIZED, ORA_VIEW, ORA_LOG);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'PRESERVE'|'PURGE'
  private static boolean truncate_table_statement_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_3_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PRESERVE);
    if (!r) r = consumeToken(b, ORA_PURGE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean truncate_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_4")) return false;
    truncate_table_statement_4_0(b, l + 1);
    return true;
  }

  // ('DROP' 'ALL'? | 'REUSE') 'STORAGE'
  private static boolean truncate_table_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = truncate_table_statement_4_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_STORAGE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'DROP' 'ALL'? | 'REUSE'
  private static boolean truncate_table_statement_4_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_4_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = truncate_table_statement_4_0_0_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_REUSE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'DROP' 'ALL'?
  private static boolean truncate_table_statement_4_0_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_4_0_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_DROP);
    r = r && truncate_table_statement_4_0_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'ALL'
  private static boolean truncate_table_statement_4_0_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "truncate_table_statement_4_0_0_0_1")) return false;
    consumeToken(b, ORA_ALL);
    return true;
  }

  /*
   * union_expression ::=
   *     union_op query_factor
   */
  public static boolean union_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_expression")) return false;
    if (!nextTokenIs(b, "<union expression>", ORA_MINUS, ORA_UNION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 2, "<union expression>");
    r = union_op(b, l + 1);
    p = r; // pin = 1
    r = r && query_factor(b, l + 1);
    exit_section_(b, l, m, ORA_UNION_EXPRESSION, r, p, null);
    return r || p;
  }

  /*
   * union_operator ::=
   *     ("UNION" [ALL] | "MINUS")
   */
  static boolean union_op(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op")) return false;
    if (!nextTokenIs(b, "", ORA_MINUS, ORA_UNION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = union_op_0(b, l + 1);
    if (!r) r = consumeToken(b, ORA_MINUS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean union_op_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_UNION);
    r = r && union_op_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [ALL]
  private static boolean union_op_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "union_op_0_1")) return false;
    consumeToken(b, ORA_ALL);
    return true;
  }
  /*
   * unpivot_as_clause
   *   : 'AS' (value_paren_expression | value_expression)
   *   ;
   */
  static boolean unpivot_as_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_as_clause")) return false;
    if (!nextTokenIs(b, ORA_AS)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ORA_AS);
    p = r; // pin = 1
    r = r && unpivot_as_clause_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  private static boolean unpivot_as_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_as_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = value_paren_expression(b, l + 1);
    if (!r) r = value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * unpivot_clause
   *   : UNPIVOT unpivot_clause_1 '(' unpivot_clause_3 pivot_for_clause unpivot_in_clause ')'
   *   ;
   */
  public static boolean unpivot_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_clause")) return false;
    if (!nextTokenIs(b, ORA_UNPIVOT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 4, null);
    r = consumeToken(b, ORA_UNPIVOT);
    p = r; // pin = 1
    r = r && report_error_(b, unpivot_clause_1(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
    r = p && report_error_(b, unpivot_clause_3(b, l + 1)) && r;
    r = p && report_error_(b, pivot_for_clause(b, l + 1)) && r;
    r = p && report_error_(b, unpivot_in_clause(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, ORA_UNPIVOT_CLAUSE, r, p, null);
    return r || p;
  }

  // ((INCLUDE | EXCLUDE) NULLS)?
  private static boolean unpivot_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_clause_1")) return false;
    unpivot_clause_1_0(b, l + 1);
    return true;
  }

  // (INCLUDE | EXCLUDE) NULLS
  private static boolean unpivot_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = unpivot_clause_1_0_0(b, l + 1);
    r = r && consumeToken(b, ORA_NULLS);
    exit_section_(b, m, null, r);
    return r;
  }

  // INCLUDE | EXCLUDE
  private static boolean unpivot_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_clause_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INCLUDE);
    if (!r) r = consumeToken(b, ORA_EXCLUDE);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_short_reference | '(' column_list ')'
  private static boolean unpivot_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_clause_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = unpivot_clause_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' column_list ')'
  private static boolean unpivot_clause_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_clause_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && column_list(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * unpivot_in_clause
   *   : IN '(' unpivot_in_expression unpivot_in_clause_3 ')'
   *   ;
   */
  public static boolean unpivot_in_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_in_clause")) return false;
    if (!nextTokenIs(b, ORA_IN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ORA_IN);
    p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
    r = p && report_error_(b, unpivot_in_expression(b, l + 1)) && r;
    r = p && report_error_(b, unpivot_in_clause_3(b, l + 1)) && r;
    r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
    exit_section_(b, l, m, ORA_UNPIVOT_IN_CLAUSE, r, p, null);
    return r || p;
  }

  private static boolean unpivot_in_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_in_clause_3")) return false;
    for (int c = current_position_(b); unpivot_in_clause_3_0(b, l + 1) && empty_element_parsed_guard_(b, "unpivot_in_clause_3", c); c = current_position_(b)) ;
    return true;
  }

  // ',' unpivot_in_expression
  private static boolean unpivot_in_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_in_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_COMMA);
    r = r && unpivot_in_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * unpivot_in_expression
   *   : (column_short_reference | '(' column_list ')') unpivot_as_clause?
   *   ;
   */
  static boolean unpivot_in_expression(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_in_expression")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = unpivot_in_expression_0(b, l + 1);
    r = r && unpivot_in_expression_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_short_reference | '(' column_list ')'
  private static boolean unpivot_in_expression_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_in_expression_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    if (!r) r = unpivot_in_expression_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' column_list ')'
  private static boolean unpivot_in_expression_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_in_expression_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_LEFT_PAREN);
    r = r && column_list(b, l + 1);
    r = r && consumeToken(b, ORA_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // unpivot_as_clause?
  private static boolean unpivot_in_expression_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unpivot_in_expression_1")) return false;
    unpivot_as_clause(b, l + 1);
    return true;
  }
  /*
   * updatability_clause
   *   : 'FOR' 'UPDATE' updatability_clause_2 updatability_clause_3
   *   ;
   */
  public static boolean updatability_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause")) return false;
    if (!nextTokenIs(b, ORA_FOR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeTokens(b, 1, ORA_FOR, ORA_UPDATE);
    p = r; // pin = 1
    r = r && report_error_(b, updatability_clause_2(b, l + 1));
    r = p && updatability_clause_3(b, l + 1) && r;
    exit_section_(b, l, m, ORA_UPDATABILITY_CLAUSE, r, p, null);
    return r || p;
  }

  // updatability_clause_2_0?
  private static boolean updatability_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "updatability_clause_2")) return false;
    updatability_clause_2_0(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'OF' column_ref (',' column_ref)*
  private static boolean updatability_clause_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "updatability_clause_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OF);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1,
      SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    r = r && updatability_clause_2_0_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' column_ref)*
  private static boolean updatability_clause_2_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "updatability_clause_2_0_2")) return false;
    int p;
    for (; ; ) {
      p = SqlGeneratedParserUtil.current_position_(b);
      if (!updatability_clause_2_0_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "updatability_clause_2_0_2", p)) break;
    }
    return true;
  }

  // ',' column_ref
  private static boolean updatability_clause_2_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "updatability_clause_2_0_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1,
      SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (NOWAIT | WAIT number | SKIP LOCKED)?
  private static boolean updatability_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "updatability_clause_3")) return false;
    updatability_clause_3_0(b, l + 1);
    return true;
  }

  // NOWAIT | WAIT number | SKIP LOCKED
  private static boolean updatability_clause_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "updatability_clause_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOWAIT);
    if (!r) r = updatability_clause_3_0_1(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, OraTypes.ORA_SKIP, OraTypes.ORA_LOCKED);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // WAIT number
  private static boolean updatability_clause_3_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "updatability_clause_3_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WAIT);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // dml_instruction_target update_set_clause dml_where_clause? returning_clause?
  //         error_logging_clause?
  public static boolean update_dml_instruction(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<update dml instruction>");
    r = dml_instruction_target(b, l + 1);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, update_set_clause(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, update_dml_instruction_2(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, update_dml_instruction_3(b, l + 1)) && r;
    r = p && update_dml_instruction_4(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_DML_INSTRUCTION, r, p, null);
    return r || p;
  }

  // dml_where_clause?
  private static boolean update_dml_instruction_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_2")) return false;
    dml_where_clause(b, l + 1);
    return true;
  }

  // returning_clause?
  private static boolean update_dml_instruction_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_3")) return false;
    returning_clause(b, l + 1);
    return true;
  }

  // error_logging_clause?
  private static boolean update_dml_instruction_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_dml_instruction_4")) return false;
    error_logging_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SET (
  //         ROW record_ref
  //         | VALUE '(' identifier ')' '=' value_expression
  //         | set_assignment (',' set_assignment)*
  //     )
  public static boolean update_set_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_set_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_SET)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SET);
    p = r;
    r = r && update_set_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_SET_CLAUSE, r, p, null);
    return r || p;
  }

  private static boolean update_set_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_set_clause_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = update_set_clause_1_0(b, l + 1);
    if (!r) r = update_set_clause_1_1(b, l + 1);
    if (!r)
      r = OraGeneratedParser.comma_list(b, l + 1, update_set_clause_1_2_0_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ROW record_ref
  private static boolean update_set_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_set_clause_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ROW);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1,
      OracleElementTypes.Extra.ORA_RECORD_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // VALUE '(' identifier ')' '=' value_expression
  private static boolean update_set_clause_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_set_clause_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_VALUE);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_OP_EQ);
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  static final GeneratedParserUtilBase.Parser update_set_clause_1_2_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return set_assignment(b, l + 1);
    }
  };

  /* ********************************************************** */
  // UPDATE update_dml_instruction
  public static boolean update_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_UPDATE)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UPDATE);
    r = r && update_dml_instruction(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, OraTypes.ORA_UPDATE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // UPDATE | UPSERT ALL?
  static boolean update_upsert(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_upsert")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_UPDATE, OraTypes.ORA_UPSERT)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UPDATE);
    if (!r) r = update_upsert_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UPSERT ALL?
  private static boolean update_upsert_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_upsert_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UPSERT);
    r = r && update_upsert_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ALL?
  private static boolean update_upsert_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "update_upsert_1_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ALL);
    return true;
  }

  /* ********************************************************** */
  // USING column_list_as_ref_list
  public static boolean using_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "using_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_USING)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_USING);
    p = r;
    r = r && OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_USING_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // VALUES row_constructor
  public static boolean values_expression(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "values_expression")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_VALUES)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_VALUES);
    r = r && row_constructor(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, OraTypes.ORA_VALUES_EXPRESSION, r);
    return r;
  }

  /* ********************************************************** */
  // ':'? identifier | variable_ref
  static boolean variable_or_binding(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "variable_or_binding")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = variable_or_binding_0(b, l + 1);
    if (!r)
      r = SqlGeneratedParserUtil.parseReference(b, l + 1,
        SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ':'? identifier
  private static boolean variable_or_binding_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "variable_or_binding_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = variable_or_binding_0_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ':'?
  private static boolean variable_or_binding_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "variable_or_binding_0_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COLON);
    return true;
  }

  /* ********************************************************** */
  // variable_ref (',' variable_ref)*
  static boolean variable_ref_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "variable_ref_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    p = r;
    r = r && variable_ref_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' variable_ref)*
  private static boolean variable_ref_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "variable_ref_list_1")) return false;
    int p;
    for (; ; ) {
      p = SqlGeneratedParserUtil.current_position_(b);
      if (!variable_ref_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "variable_ref_list_1", p)) break;
    }
    return true;
  }

  // ',' variable_ref
  private static boolean variable_ref_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "variable_ref_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1,
      SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // variable_or_binding (',' variable_or_binding)*
  static boolean variable_ref_or_binding_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "variable_ref_or_binding_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = variable_or_binding(b, l + 1);
    p = r;
    r = r && variable_ref_or_binding_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' variable_or_binding)*
  private static boolean variable_ref_or_binding_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "variable_ref_or_binding_list_1")) return false;
    int p;
    for (; ; ) {
      p = SqlGeneratedParserUtil.current_position_(b);
      if (!variable_ref_or_binding_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "variable_ref_or_binding_list_1", p)) break;
    }
    return true;
  }

  // ',' variable_or_binding
  private static boolean variable_ref_or_binding_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "variable_ref_or_binding_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    p = r;
    r = r && variable_or_binding(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WHERE value_expression
  public static boolean where_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "where_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_WHERE)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WHERE);
    p = r;
    r = r && OraExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_WHERE_CLAUSE, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // WITH named_query_definition_list
  public static boolean with_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "with_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_WITH)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_WITH);
    p = r;
    r = r && named_query_definition_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, OraTypes.ORA_WITH_CLAUSE, r, p, null);
    return r || p;
  }

}
