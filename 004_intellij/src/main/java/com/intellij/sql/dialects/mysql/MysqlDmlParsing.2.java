package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment", "Duplicates"})
public class MysqlDmlParsing {
  // Shared wrapper so withOn can invoke table_references lazily; it adds one nesting level, as
  // every rule call here does, so depth stays within the recursion guard.
  static final GeneratedParserUtilBase.Parser table_references_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder builder, int level) {
      return table_references(builder, level + 1);
    }
  };

  // Succeeds when the next token is a reserved keyword or one of the listed clause-starting words;
  // from_alias_definition uses it to keep such a word from being taken as an alias.
  private static boolean from_alias_condition_0(final PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "from_alias_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // The reserved-keyword check runs first; each listed token is tried only if it fails, and the
    // first token that matches ends the chain.
    r = reservedKeywordCondition(builder, level + 1);
    if (!r) r = consumeTokenFast(builder, MYSQL_CROSS);
    if (!r) r = consumeTokenFast(builder, MYSQL_FOR);
    if (!r) r = consumeTokenFast(builder, MYSQL_FORCE);
    if (!r) r = consumeTokenFast(builder, MYSQL_GROUP);
    if (!r) r = consumeTokenFast(builder, MYSQL_HAVING);
    if (!r) r = consumeTokenFast(builder, MYSQL_IGNORE);
    if (!r) r = consumeTokenFast(builder, MYSQL_INNER);
    if (!r) r = consumeTokenFast(builder, MYSQL_INTO);
    if (!r) r = consumeTokenFast(builder, MYSQL_JOIN);
    if (!r) r = consumeTokenFast(builder, MYSQL_LEFT);
    if (!r) r = consumeTokenFast(builder, MYSQL_LIMIT);
    if (!r) r = consumeTokenFast(builder, MYSQL_LOCK);
    if (!r) r = consumeTokenFast(builder, MYSQL_NATURAL);
    if (!r) r = consumeTokenFast(builder, MYSQL_ON);
    if (!r) r = consumeTokenFast(builder, MYSQL_ORDER);
    if (!r) r = consumeTokenFast(builder, MYSQL_PROCEDURE);
    if (!r) r = consumeTokenFast(builder, MYSQL_RIGHT);
    if (!r) r = consumeTokenFast(builder, MYSQL_SET);
    if (!r) r = consumeTokenFast(builder, MYSQL_STRAIGHT_JOIN);
    if (!r) r = consumeTokenFast(builder, MYSQL_UNION);
    if (!r) r = consumeTokenFast(builder, MYSQL_USE);
    if (!r) r = consumeTokenFast(builder, MYSQL_USING);
    if (!r) r = consumeTokenFast(builder, MYSQL_WHERE);
    if (!r) r = consumeTokenFast(builder, MYSQL_WITH);
    // Plain section with no element type, so on failure the builder rolls back and nothing is left
    // consumed.
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // AS? from_alias_condition identifier column_alias_list?
  static public boolean from_alias_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "from_alias_definition")) return false;
    boolean r;
    // _LEFT_ makes the alias node wrap the element that precedes it, so the alias attaches to the
    // table it names.
    Marker m = enter_section_(builder, level, _LEFT_, "<from alias definition>");
    r = from_alias_definition_0(builder, level + 1);
    // The condition comes after the optional AS and before the identifier; with the reordered
    // steps, an AS followed by a keyword such as WHERE would be read as an alias.
    r = r && from_alias_condition(builder, level + 1);
    r = r && parseIdentifier(builder, level + 1);
    r = r && from_alias_definition_3(builder, level + 1);
    // Not pinned (false), so a failed alias rolls back entirely and the caller sees an empty
    // optional.
    exit_section_(builder, level, m, MYSQL_FROM_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // AS?
  private static boolean from_alias_definition_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "from_alias_definition_0")) return false;
    consumeToken(builder, MYSQL_AS);
    return true;
  }

  // column_alias_list?
  private static boolean from_alias_definition_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "from_alias_definition_3")) return false;
    // Result is ignored on purpose: the column alias list is optional and its absence still
    // succeeds.
    MysqlDdlParsing.column_alias_list(builder, level + 1);
    return true;
  }

  /* ********************************************************** */
  // MYSQL_FROM <<withOn "from_top" table_references>>
  public static boolean from_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "from_clause")) return false;
    // Fast exit keeps from_clause from opening a section when FROM is absent, which is the common
    // case inside larger rules.
    if (!nextTokenIs(builder, MYSQL_FROM)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(builder, level, _NONE_, null);
    r = consumeToken(builder, MYSQL_FROM);
    // Pinned on FROM: once the keyword is consumed the clause counts as parsed even if the table
    // references fail, so errors are reported here and not by backtracking.
    p = r;
    // withOn runs table_references with the "from_top" flag set, letting nested rules tell a
    // top-level FROM list apart from nested ones.
    r = r && withOn(builder, level + 1, "from_top", table_references_parser_);
    exit_section_(builder, level, m, MYSQL_FROM_CLAUSE, r, p, null);
    // Returns true when pinned, even if r is false, so callers do not try alternatives after a
    // FROM.
    return r || p;
  }

  /* ********************************************************** */
  // table_factor ( join_expression )*
  //     | oj_join_expression
  static boolean from_table(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "from_table")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = from_table_0(builder, level + 1);
    // The OJ form is tried only when a plain table factor fails to start.
    if (!r) r = oj_join_expression(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // table_factor ( join_expression )*
  private static boolean from_table_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "from_table_0")) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, null);
    r = table_factor(builder, level + 1);
    // Pinned on table_factor: a following bad join is reported as an error without discarding the
    // parsed table.
    p = r;
    r = r && from_table_0_1(builder, level + 1);
    exit_section_(builder, level, m, null, r, p, null);
    return r || p;
  }

  // ( join_expression )*
  private static boolean from_table_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "from_table_0_1")) return false;
    while (true) {
      int c = current_position_(builder);
      if (!join_expression(builder, level + 1)) break;
      // Stops the loop if join_expression succeeded without advancing, which would otherwise spin
      // forever.
      if (!empty_element_parsed_guard_(builder, "from_table_0_1", c)) break;
    }
    return true;
  }

  /* ********************************************************** */
  // MYSQL_GROUP MYSQL_BY group_by_item (MYSQL_COMMA group_by_item)* (MYSQL_WITH MYSQL_ROLLUP)?
  static public boolean group_by_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_by_clause")) return false;
    if (!nextTokenIs(builder, MYSQL_GROUP)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(builder, level, _NONE_, null);
    // Both GROUP and BY must match; the 1 passed in lets an error be reported once GROUP is
    // consumed.
    r = consumeTokens(builder, 1, MYSQL_GROUP, MYSQL_BY);
    // Pinned after BY, so "GROUP BY" with a bad or missing item still yields a GROUP BY node with
    // an error.
    p = r; // pin = 2
    r = r && report_error_(builder, group_by_item(builder, level + 1));
    // The pin keeps later parts parsing after an earlier failure; the r on the right carries any
    // earlier failure into the result.
    r = (p && report_error_(builder, group_by_clause_3(builder, level + 1))) && r;
    r = (p && group_by_clause_4(builder, level + 1)) && r;
    exit_section_(builder, level, m, MYSQL_GROUP_BY_CLAUSE, r, p, null);
    return r || p;
  }

  // (MYSQL_COMMA group_by_item)*
  private static boolean group_by_clause_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_by_clause_3")) return false;
    while (true) {
      int c = current_position_(builder);
      if (!group_by_clause_3_0(builder, level + 1)) break;
      // Same no-progress guard as in from_table_0_1: a comma-item pair that consumes nothing ends
      // the list.
      if (!empty_element_parsed_guard_(builder, "group_by_clause_3", c)) break;
    }
    return true;
  }

  // MYSQL_COMMA group_by_item
  private static boolean group_by_clause_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_by_clause_3_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // Comma and item are one unit; a trailing comma without an item rolls back, leaving the comma
    // for the caller.
    r = consumeToken(builder, MYSQL_COMMA);
    r = r && group_by_item(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // (MYSQL_WITH MYSQL_ROLLUP)?
  private static boolean group_by_clause_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_by_clause_4")) return false;
    // WITH ROLLUP is optional; parseTokens with pin 0 only consumes the pair together, so a lone
    // WITH is left alone.
    parseTokens(builder, 0, MYSQL_WITH, MYSQL_ROLLUP);
    return true;
  }

  /* ********************************************************** */
  // value_expression (MYSQL_ASC | MYSQL_DESC)?
  static boolean group_by_item(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_by_item")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = MysqlExpressionParsing.value_expression(builder, level + 1);
    // ASC or DESC after an item is accepted as optional; its absence does not fail the item.
    r = r && group_by_item_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // (MYSQL_ASC | MYSQL_DESC)?
  private static boolean group_by_item_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_by_item_1")) return false;
    group_by_item_1_0(builder, level + 1);
    return true;
  }

  // MYSQL_ASC | MYSQL_DESC
  private static boolean group_by_item_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "group_by_item_1_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_ASC);
    if (!r) r = consumeToken(builder, MYSQL_DESC);
    exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_reference MYSQL_OPEN (AS? identifier)
  static public boolean handler_alias_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(builder, level, _NONE_, "<handler alias definition>");
    // The table is parsed as a reference element so it resolves to an existing table; the
    // identifier after OPEN becomes the handler alias.
    r = parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
    r = r && consumeToken(builder, MYSQL_OPEN);
    r = r && handler_alias_definition_2(builder, level + 1);
    r = r && parseIdentifier(builder, level + 1);
    exit_section_(builder, level, m, MYSQL_HANDLER_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // AS?
  private static boolean handler_alias_definition_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_alias_definition_2")) return false;
    consumeToken(builder, MYSQL_AS);
    return true;
  }

  /* ********************************************************** */
  // open_handler_statement | other_handler_statement
  public static boolean handler_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement")) return false;
    // Every handler statement begins with HANDLER; this check rejects other input before any
    // section is opened.
    if (!nextTokenIs(builder, MYSQL_HANDLER)) return false;
    boolean r;
    // _COLLAPSE_ lets a single child node stand in place of the wrapper, keeping the tree flat for
    // one-alternative matches.
    Marker m = enter_section_(builder, level, _COLLAPSE_, null);
    // OPEN is tried before the other forms; both begin with HANDLER, so the order decides which
    // one gets the first match.
    r = open_handler_statement(builder, level + 1);
    if (!r) r = other_handler_statement(builder, level + 1);
    exit_section_(builder, level, m, MYSQL_HANDLER_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // (MYSQL_READ index_reference (MYSQL_OP_EQ | MYSQL_OP_LE | MYSQL_OP_GE | MYSQL_OP_LT | MYSQL_OP_GT) value_paren_expression where_clause? limit_clause?)
  //     | (MYSQL_READ index_reference (MYSQL_FIRST | MYSQL_NEXT | MYSQL_PREV | MYSQL_LAST) where_clause? limit_clause?)
  //     | (MYSQL_READ (MYSQL_FIRST | MYSQL_NEXT) where_clause? limit_clause?) | MYSQL_CLOSE
  public static boolean handler_statement_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause")) return false;
    // All alternatives start with READ or CLOSE; other tokens fail fast with this name in the
    // expected-token list.
    if (!nextTokenIs(builder, "<handler statement clause>", MYSQL_CLOSE, MYSQL_READ)) return false;
    boolean r;
    Marker m = enter_section_(builder, level, _NONE_, "<handler statement clause>");
    // Order matters: the comparison form and the FIRST/NEXT/PREV/LAST form both need an index
    // reference, and the bare READ FIRST|NEXT form is tried last so "READ FIRST" is not taken as
    // an index named FIRST when an index form fits better.
    r = handler_statement_clause_0(builder, level + 1);
    if (!r) r = handler_statement_clause_1(builder, level + 1);
    if (!r) r = handler_statement_clause_2(builder, level + 1);
    if (!r) r = consumeToken(builder, MYSQL_CLOSE);
    exit_section_(builder, level, m, MYSQL_HANDLER_STATEMENT_CLAUSE, r, false, null);
    return r;
  }

  // MYSQL_READ index_reference (MYSQL_OP_EQ | MYSQL_OP_LE | MYSQL_OP_GE | MYSQL_OP_LT | MYSQL_OP_GT) value_paren_expression where_clause? limit_clause?
  private static boolean handler_statement_clause_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_0")) return false;
    boolean r;
    // Unpinned section: if any step fails, READ and the index reference roll back so the next
    // alternative can reparse them.
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_READ);
    r = r && parseReference(builder, level + 1, SQL_INDEX_REFERENCE);
    r = r && handler_statement_clause_0_2(builder, level + 1);
    // The compared value must be parenthesized, e.g. READ idx = (5).
    r = r && MysqlExpressionParsing.value_paren_expression(builder, level + 1);
    r = r && handler_statement_clause_0_4(builder, level + 1);
    r = r && handler_statement_clause_0_5(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // MYSQL_OP_EQ | MYSQL_OP_LE | MYSQL_OP_GE | MYSQL_OP_LT | MYSQL_OP_GT
  private static boolean handler_statement_clause_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_0_2")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_OP_EQ);
    if (!r) r = consumeToken(builder, MYSQL_OP_LE);
    if (!r) r = consumeToken(builder, MYSQL_OP_GE);
    if (!r) r = consumeToken(builder, MYSQL_OP_LT);
    if (!r) r = consumeToken(builder, MYSQL_OP_GT);
    exit_section_(builder, m, null, r);
    return r;
  }

  // where_clause?
  private static boolean handler_statement_clause_0_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_0_4")) return false;
    where_clause(builder, level + 1);
    return true;
  }

  // limit_clause?
  private static boolean handler_statement_clause_0_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_0_5")) return false;
    limit_clause(builder, level + 1);
    return true;
  }

  // MYSQL_READ index_reference (MYSQL_FIRST | MYSQL_NEXT | MYSQL_PREV | MYSQL_LAST) where_clause? limit_clause?
  private static boolean handler_statement_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_READ);
    r = r && parseReference(builder, level + 1, SQL_INDEX_REFERENCE);
    r = r && handler_statement_clause_1_2(builder, level + 1);
    r = r && handler_statement_clause_1_3(builder, level + 1);
    r = r && handler_statement_clause_1_4(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // MYSQL_FIRST | MYSQL_NEXT | MYSQL_PREV | MYSQL_LAST
  private static boolean handler_statement_clause_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_1_2")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_FIRST);
    if (!r) r = consumeToken(builder, MYSQL_NEXT);
    if (!r) r = consumeToken(builder, MYSQL_PREV);
    if (!r) r = consumeToken(builder, MYSQL_LAST);
    exit_section_(builder, m, null, r);
    return r;
  }

  // where_clause?
  private static boolean handler_statement_clause_1_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_1_3")) return false;
    where_clause(builder, level + 1);
    return true;
  }

  // limit_clause?
  private static boolean handler_statement_clause_1_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_1_4")) return false;
    limit_clause(builder, level + 1);
    return true;
  }

  // MYSQL_READ (MYSQL_FIRST | MYSQL_NEXT) where_clause? limit_clause?
  private static boolean handler_statement_clause_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_2")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_READ);
    r = r && handler_statement_clause_2_1(builder, level + 1);
    r = r && handler_statement_clause_2_2(builder, level + 1);
    r = r && handler_statement_clause_2_3(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // MYSQL_FIRST | MYSQL_NEXT
  private static boolean handler_statement_clause_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_2_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_FIRST);
    if (!r) r = consumeToken(builder, MYSQL_NEXT);
    exit_section_(builder, m, null, r);
    return r;
  }

  // where_clause?
  private static boolean handler_statement_clause_2_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_2_2")) return false;
    where_clause(builder, level + 1);
    return true;
  }

  // limit_clause?
  private static boolean handler_statement_clause_2_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "handler_statement_clause_2_3")) return false;
    limit_clause(builder, level + 1);
    return true;
  }

}
