package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraExpressionParsing.value_expression;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/**
 * Parsing rules for Oracle DML statements.
 */
public class OraDmlParsing {

  // ANY
  public static boolean any_expression(PsiBuilder builder, int level) {
    // Every rule starts with this guard and passes level + 1 to sub-rules, so deeply nested input
    // fails here rather than overflowing the Java stack.
    if (!recursion_guard_(builder, level, "any_expression")) return false;
    // This cheap lookahead returns before any marker is opened, so a non-matching token costs
    // nothing and leaves no node behind.
    if (!nextTokenIs(builder, ORA_ANY)) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_ANY);
    exit_section_(builder, marker, ORA_SPECIAL_LITERAL, result);
    return result;
  }

  /* ********************************************************** */
  // [AS] pivot_alias_condition identifier
  public static boolean as_alias_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "as_alias_definition")) return false;
    boolean result;
    // The AS keyword is optional, but pivot_alias_condition and the identifier are both required.
    // A missing identifier fails the whole alias, and the section is rolled back.
    PsiBuilder.Marker marker = enter_section_(builder, level, _LEFT_, "<as alias definition>");
    result = as_alias_definition_0(builder, level + 1);
    result = result && pivot_alias_condition(builder, level + 1);
    result = result && parseIdentifier(builder, level + 1);
    exit_section_(builder, level, marker, ORA_AS_ALIAS_DEFINITION, result, false, null);
    return result;
  }

  // [AS]
  private static boolean as_alias_definition_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "as_alias_definition_0")) return false;
    // The result is ignored, so a missing AS never fails the rule.
    consumeToken(builder, ORA_AS);
    return true;
  }

  // (DATABASE_FUNCTION | short_reference) cell_for_loop_list
  static boolean cell_assignment(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_assignment")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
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
    // A database function is tried before a plain short reference. A name that could be either is
    // therefore parsed as a function when possible.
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
    // This is an optional prefix, so it returns true whether or not anything was consumed.
    update_upsert(builder, level + 1);
    return true;
  }

  // order_by_clause?
  private static boolean cell_assignment_item_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_assignment_item_2")) return false;
    order_by_clause(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // '(' cell_assignment_item (',' cell_assignment_item)* ')'
  static boolean cell_assignment_list(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_assignment_list")) return false;
    if (!nextTokenIs(builder, ORA_LEFT_PAREN)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, null);
    result = consumeToken(builder, ORA_LEFT_PAREN);
    pinned = result; // pin = 1
    // The first item is tried only if '(' matched. A failure is reported as an error without
    // stopping the remaining steps.
    result = result && report_error_(builder, cell_assignment_item(builder, level + 1));
    // 'pinned' is checked first and 'result' last, so the tail is still parsed after a failed
    // first item. For "(x = 1, y = 2" the ')' check still runs and fails, yet the method returns
    // true because '(' pinned it.
    result = pinned && report_error_(builder, cell_assignment_list_2(builder, level + 1)) && result;
    result = pinned && consumeToken(builder, ORA_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, null, result, pinned, null);
    // Once '(' has been consumed, the method reports success even if the items or ')' are missing.
    // The caller then keeps this branch with an error instead of backtracking to try other
    // alternatives.
    return result || pinned;
  }

  // (',' cell_assignment_item)*
  private static boolean cell_assignment_list_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_assignment_list_2")) return false;
    // Records the position before each iteration. The guard below ends the loop when an iteration
    // consumed nothing, so a zero-width match cannot repeat forever.
    int offset = current_position_(builder);
    while (true) {
      if (!cell_assignment_list_2_0(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "cell_assignment_list_2", offset)) break;
      offset = current_position_(builder);
    }
    return true;
  }

  // ',' cell_assignment_item
  private static boolean cell_assignment_list_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_assignment_list_2_0")) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, null);
    result = consumeToken(builder, ORA_COMMA);
    pinned = result; // pin = 1
    result = result && cell_assignment_item(builder, level + 1);
    exit_section_(builder, level, marker, null, result, pinned, null);
    // After a ',' the pair counts as matched even if the item fails. The loop then continues from
    // the error instead of treating the comma as the end of the list.
    return result || pinned;
  }

  /* ********************************************************** */
  // '[' (multi_column_for_loop | for_loop_or_value_expression (',' for_loop_or_value_expression)*) ']'
  static boolean cell_for_loop_list(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "cell_for_loop_list")) return false;
    if (!nextTokenIs(builder, ORA_LEFT_BRACKET)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, null);
    result = consumeToken(builder, ORA_LEFT_BRACKET);
    pinned = result; // pin = 1
    // For "[a, b" the '[' pins the rule, the missing ']' is reported, and true is still returned.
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
    // The multi-column form is tried first. If it fails, its section is dropped and the
    // comma-separated list is parsed from the same position.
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
    // Pinned on the first expression: once it parses, a broken ", expr" tail is reported as an
    // error but still counts as a match, so the alternative above succeeds.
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
    result = consumeToken(builder, ORA_COMMA);
    pinned = result; // pin = 1
    result = result && for_loop_or_value_expression(builder, level + 1);
    exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // ((IGNORE|KEEP) NAV)? ((UNIQUE (DIMENSION|SINGLE REFERENCE)))?
  static boolean cell_reference_options(PsiBuilder builder, int level) {
    // Both parts are optional, so this rule succeeds without consuming anything when neither
    // option is present.
    if (!recursion_guard_(builder, level, "cell_reference_options")) return false;
    boolean result;
    PsiBuilder.Marker marker = enter_section_(builder);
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
    // IGNORE is tried before KEEP. Both must be followed by NAV, otherwise the whole optional
    // group is rolled back.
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
    // SINGLE REFERENCE must appear as two consecutive tokens; SINGLE alone does not match.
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
    // The alternatives are tried in order and the first success wins. The general value_expression
    // comes last so that subqueries, typed constructors and bare references get the more specific
    // parse.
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
    // A type reference must be followed by '(' expression ')'. Otherwise the section is rolled
    // back and the next alternative starts from the same token.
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
    result = parseReference(builder, level + 1, SQL_REFERENCE);
    // The reference is accepted only when ')' comes right after it. Anything else, such as an
    // operator, falls through to value_expression.
    result = result && collection_expression_2_1(builder, level + 1);
    exit_section_(builder, marker, null, result);
    return result;
  }

  // &')'
  private static boolean collection_expression_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "collection_expression_2_1")) return false;
    boolean result;
    // This is a lookahead section: the ')' is checked but not kept, so the enclosing rule still
    // consumes the closing parenthesis itself.
    PsiBuilder.Marker marker = enter_section_(builder, level, _AND_, null);
    result = consumeToken(builder, ORA_RIGHT_PAREN);
    exit_section_(builder, level, marker, null, result, false, null);
    return result;
  }

  /* ********************************************************** */
  // '(' simple_column_alias_definition ( ',' simple_column_alias_definition)* ')'
  static boolean column_alias_list(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "column_alias_list")) return false;
    if (!nextTokenIs(builder, ORA_LEFT_PAREN)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, null);
    result = consumeToken(builder, ORA_LEFT_PAREN);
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
    result = result && simple_column_alias_definition(builder, level + 1);
    exit_section_(builder, level, marker, null, result, pinned, null);
    return result || pinned;
  }

  /* ********************************************************** */
  // from_table (',' <<clearVariants>> from_table)*
  public static boolean comma_join_expression(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "comma_join_expression")) return false;
    boolean result, pinned;
    // The section is collapsing and typed ORA_JOIN_EXPRESSION. A single from_table with no commas
    // is not wrapped in a join node.
    PsiBuilder.Marker marker = enter_section_(builder, level, _COLLAPSE_, "<comma join expression>");
    result = from_table(builder, level + 1);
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
    // The call is made after the comma and before the next from_table. Its failure is reported but
    // does not stop the table from being parsed.
    result = result && report_error_(builder, clearVariants(builder, level + 1));
    // Once a comma is consumed, the item is pinned, so a missing table after a trailing comma is
    // an error inside the join, not the end of it.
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
    if (!nextTokenIs(builder, ORA_CYCLE)) return false;
    boolean result, pinned;
    PsiBuilder.Marker marker = enter_section_(builder, level, _NONE_, null);
    result = consumeToken(builder, ORA_CYCLE);
    // After CYCLE every later part is required. Each is still attempted after an earlier failure,
    // so one missing keyword yields one error and the rest of the clause is still parsed.
    pinned = result; // pin = 1
    result = result && report_error_(builder, OraGeneratedParser.column_list(builder, level + 1));
    result = pinned && report_error_(builder, consumeToken(builder, ORA_SET)) && result;
    result = pinned && report_error_(builder, parseReference(builder, level + 1, SQL_COLUMN_SHORT_REFERENCE)) && result;
    result = pinned && report_error_(builder, consumeToken(builder, ORA_TO)) && result;
    result = pinned && report_error_(builder, value_expression(builder, level + 1)) && result;
    result = pinned && report_error_(builder, consumeToken(builder, ORA_DEFAULT)) && result;
    // The final value_expression is not wrapped in report_error_. It is the last step, so nothing
    // follows that would still need parsing.
    result = pinned && value_expression(builder, level + 1) && result;
    exit_section_(builder, level, marker, ORA_CYCLE_CLAUSE, result, pinned, null);
    return result || pinned;
  }

}
