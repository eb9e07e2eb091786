package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE;

public class OraDmlParsing {

  // 'returning' | 'return'
  private static boolean returning_clause_0(PsiBuilder builder, int level) {
    // Fails this rule once nesting passes the builder's depth limit, so deeply nested input ends
    // in a parse error rather than a stack overflow. Every method here starts the same way.
    if (!recursion_guard_(builder, level, "returning_clause_0")) return false;
    boolean result;
    Marker marker = enter_section_(builder);
    result = consumeToken(builder, ORA_RETURNING);
    if (!result) {
      result = consumeToken(builder, ORA_RETURN);
    }
    // With result false, exit_section_ rolls the builder back to the marker, so a caller trying
    // another alternative starts from the same token.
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
      // Ends the loop if an iteration consumed no tokens, so a zero-width match cannot spin
      // forever. For `, a, b` the loop runs twice and stops at the next token that is not a comma.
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
    // The parenthesized form is tried first. If it fails, the section rewinds and the bare list is
    // tried from the same token.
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
    // The clause commits as soon as 'rollup' or 'cube' is read.
    pinned = result; // pin = 1
    result = result && report_error_(builder, consumeToken(builder, ORA_LEFT_PAREN));
    // From here on `pinned`, not `result`, gates each step, so a missing '(' still lets the list
    // and ')' be tried. `&& result` on the right keeps the earlier failure in the final value.
    result = pinned && report_error_(builder, grouping_expression_list(builder, level + 1)) && result;
    result = pinned && consumeToken(builder, ORA_RIGHT_PAREN) && result;
    exit_section_(builder, level, marker, null, result, pinned, null);
    // Once 'rollup' or 'cube' is pinned, the rule returns true even when the parentheses or list
    // are missing. report_error_ has already flagged those parts, and exit_section_ reports an
    // unfinished last step, so callers keep the partial node instead of backtracking.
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
    // value_paren_expression is tried before value_expression. A failed first attempt rewinds, so
    // the second starts at the same token.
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
    // Flag 2 opens the marker to the left, so ORA_TABLE_REFERENCING_EXPRESSION also covers the
    // element parsed just before 'sample'.
    Marker marker = enter_section_(builder, level, 2, null);
    result = consumeToken(builder, ORA_SAMPLE);
    // Commits on 'sample'. A missing length after it is reported but still yields the node.
    pinned = result; // pin = 1
    result = result && report_error_(builder, sample_clause_1(builder, level + 1));
    result = pinned && report_error_(builder, OraDdlParsing.length_definition(builder, level + 1)) && result;
    // The optional seed part always returns true, so it never changes the outcome.
    result = pinned && sample_clause_3(builder, level + 1) && result;
    exit_section_(builder, level, marker, ORA_TABLE_REFERENCING_EXPRESSION, result, pinned, null);
    return result || pinned;
  }

  // ['block']
  private static boolean sample_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "sample_clause_1")) return false;
    // The result is ignored on purpose: 'block' is optional, and this step always succeeds.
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
    // After 'search', every missing piece is reported and parsing continues. `search depth by c
    // set x` still builds ORA_SEARCH_CLAUSE, with an error at the missing 'first'.
    pinned = result; // pin = 1
    result = result && report_error_(builder, search_clause_1(builder, level + 1));
    result = pinned && report_error_(builder, consumeTokens(builder, -1, ORA_FIRST, ORA_BY)) && result;
    result = pinned && report_error_(builder, search_expression(builder, level + 1)) && result;
    result = pinned && report_error_(builder, search_clause_5(builder, level + 1)) && result;
    result = pinned && report_error_(builder, consumeToken(builder, ORA_SET)) && result;
    // This last step is not wrapped in report_error_. When pinned, exit_section_ reports its
    // failure.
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
      // Same no-progress guard as the other list loops. For `, x desc, y` it runs twice.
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
    // Both modifiers are optional and always return true, so only the column reference can make
    // this fail.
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
    // 'nulls' must be followed by 'first' or 'last'. Otherwise this part rolls back and the
    // optional wrapper still succeeds without consuming 'nulls'.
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
    // Negative lookahead: succeeds only when the next token is none of the listed words, and frame
    // flag 16 makes the section roll back, so no token is consumed either way. This stops `select
    // a from t` from reading `from` as the alias of `a`.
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
    // Flag 2 opens the marker to the left, so ORA_SELECT_ALIAS_DEFINITION also covers the element
    // parsed just before it. Nothing is pinned, so if no identifier follows, the whole section
    // rolls back and leaves no node.
    Marker marker = enter_section_(builder, level, 2, "<select alias definition>");
    result = select_alias_definition_0(builder, level + 1);
    result = result && select_alias_condition(builder, level + 1);
    // select_alias_condition consumed nothing, so parseIdentifier reads the same token that was
    // just checked.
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
    // Commits on 'select'. The option step always returns true, so only the target list can fail
    // after this.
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
    // Only 'bulk' or 'into' can start this clause, so any other token is rejected before a section
    // is opened.
    if (!nextTokenIs(builder, "<select into clause>", ORA_BULK, ORA_INTO)) return false;
    boolean result, pinned;
    Marker marker = enter_section_(builder, level, 0, "<select into clause>");
    result = select_into_clause_0(builder, level + 1);
    result = result && consumeToken(builder, ORA_INTO);
    // The pin comes after 'into'. A lone 'bulk' with no 'into' therefore fails and rolls back
    // without leaving a node. From 'into' on, a bad variable list stays as an error inside
    // ORA_SELECT_INTO_CLAUSE.
    pinned = result; // pin = 2
    result = result && variable_ref_list(builder, level + 1);
    exit_section_(builder, level, marker, ORA_SELECT_INTO_CLAUSE, result, pinned, null);
    return result || pinned;
  }

  // ['bulk' 'collect']
  private static boolean select_into_clause_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "select_into_clause_0")) return false;
    // Always succeeds, whether or not 'bulk collect' is present. The pin at 'into' decides whether
    // the clause commits.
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
    // The alias is optional, so a bare expression is a complete target. A failed alias attempt has
    // already rolled itself back.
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

}
