package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraDmlParsing {

  /**
   * Wraps the static recovery rule as a Parser object so it can be handed to exit_section_. It
   * passes l + 1 so the recursion guard still counts the depth.
   */
  static final GeneratedParserUtilBase.Parser paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
        @Override
        public boolean parse(PsiBuilder b, int l) {
            return OraGeneratedParser.paren_semicolon_recover(b, l + 1);
        }
    };

  /**
   * Matches exactly one of AUTOMATIC or SEQUENTIAL. The section marker is rolled back when neither
   * is present.
   */
  private  static boolean model_rules_clause_part_0_0_2_0_0(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_2_0_0")) return false;
        Marker m = enter_section_(b);
        boolean r = consumeToken(b, ORA_AUTOMATIC);
        if (!r) r = consumeToken(b, ORA_SEQUENTIAL);
        exit_section_(b, m, null, r);
        return r;
    }

  /**
   * Optional ITERATE part: returns true whether or not model_iterate_clause matched, so absence
   * never fails the enclosing rule.
   */
  private  static boolean model_rules_clause_part_0_0_3(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "model_rules_clause_part_0_0_3")) return false;
        model_iterate_clause(b, l + 1);
        return true;
    }

  /**
   * FOR ( columns ) IN ( values-or-query ). The rule pins once FOR and the left paren are
   * consumed. After that, a broken tail still returns true with errors reported, instead of
   * backtracking.
   */
  static boolean multi_column_for_loop(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_column_for_loop")) return false;
        if (!nextTokenIs(b, ORA_FOR)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, null);
        r = consumeToken(b, ORA_FOR);
        r = r && consumeToken(b, ORA_LEFT_PAREN);
        // From here on each step is chained as "p && ... && r", so every remaining element is
        // still attempted after an earlier one failed. That is how each missing piece gets its own
        // error.
        p = r;
        r = r && report_error_(b, OraGeneratedParser.column_list(b, l + 1));
        r = p && report_error_(b, consumeToken(b, ORA_RIGHT_PAREN)) && r;
        r = p && report_error_(b, consumeToken(b, ORA_IN)) && r;
        r = p && report_error_(b, consumeToken(b, ORA_LEFT_PAREN)) && r;
        r = p && report_error_(b, multi_column_for_loop_6(b, l + 1)) && r;
        r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
        exit_section_(b, l, m, null, r, p, null);
        return r || p;
    }

  /**
   * A list of parenthesized values is tried first. query_expression is the fallback only when not
   * even one value_paren_expression matches.
   */
  private  static boolean multi_column_for_loop_6(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_column_for_loop_6")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = multi_column_for_loop_6_0(b, l + 1);
        if (!r) r = query_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

  /**
   * One or more value_paren_expression. empty_element_parsed_guard_ stops the loop when an
   * iteration consumed no tokens, which would otherwise spin forever. The same guard appears in
   * every repetition loop below.
   */
  private  static boolean multi_column_for_loop_6_0(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_column_for_loop_6_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = OraExpressionParsing.value_paren_expression(b, l + 1);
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

  /**
   * One or more "WHEN condition THEN instruction..." groups, then an optional ELSE group. Checking
   * WHEN up front avoids opening a marker for input that cannot match.
   */
  static boolean multi_table_conditional_tail(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_conditional_tail")) return false;
        if (!nextTokenIs(b, ORA_WHEN)) return false;
        boolean r;
        Marker m = enter_section_(b);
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

  /**
   * Optional ELSE branch: always returns true.
   */
  private  static boolean multi_table_conditional_tail_1(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_conditional_tail_1")) return false;
        multi_table_conditional_tail_1_0(b, l + 1);
        return true;
    }

  private  static boolean multi_table_conditional_tail_1_0(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_conditional_tail_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_ELSE);
        r = r && multi_table_conditional_tail_1_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

  /**
   * ELSE needs at least one INTO instruction. Without one, the ELSE section fails and rolls back,
   * leaving ELSE unconsumed.
   */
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

  /**
   * A target clause followed by the source query. Both are required, so failure of either rolls
   * back the whole section.
   */
  static boolean multi_table_insert(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_insert")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = multi_table_insert_target(b, l + 1);
        r = r && query_expression(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

  /**
   * Pinned after insert_into_clause. VALUES and error logging are optional, so once INTO ...
   * parses, the instruction node ORA_DML_INSTRUCTION is always produced.
   */
  public  static boolean multi_table_insert_dml_instruction(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_insert_dml_instruction")) return false;
        if (!nextTokenIs(b, ORA_INTO)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, null);
        r = insert_into_clause(b, l + 1);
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

  /**
   * The ALL form is tried first. The second form, with optional FIRST, then a conditional tail, is
   * only attempted if ALL is absent or its tail fails.
   */
  static boolean multi_table_insert_target(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_insert_target")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = multi_table_insert_target_0(b, l + 1);
        if (!r) r = multi_table_insert_target_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

  private  static boolean multi_table_insert_target_0(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_insert_target_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, ORA_ALL);
        r = r && multi_table_insert_target_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

  /**
   * After ALL, either a conditional WHEN tail or one or more unconditional INTO instructions.
   */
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
        r = r && multi_table_conditional_tail(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

  /**
   * FIRST is optional, so a bare WHEN ... tail with neither ALL nor FIRST is also accepted.
   */
  private  static boolean multi_table_insert_target_1_0(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "multi_table_insert_target_1_0")) return false;
        consumeToken(b, ORA_FIRST);
        return true;
    }

  /**
   * No pin here (false), but paren_semicolon_recover_parser_ is passed to exit_section_ as this
   * section's recovery parser around the query.
   */
  static boolean named_query_body(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "named_query_body")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, null);
        r = query_expression(b, l + 1);
        exit_section_(b, l, m, null, r, false, paren_semicolon_recover_parser_);
        return r;
    }

  /**
   * Not pinned: any missing part, including the parentheses or AS, rolls back the whole
   * definition. The frame name "<named query definition>" is what error messages refer to. The
   * column alias list, SEARCH and CYCLE clauses are optional.
   */
  public  static boolean named_query_definition(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "named_query_definition")) return false;
        boolean r;
        Marker m = enter_section_(b, l, _NONE_, "<named query definition>");
        r = parseIdentifier(b, l + 1);
        r = r && named_query_definition_1(b, l + 1);
        r = r && consumeToken(b, ORA_AS);
        r = r && consumeToken(b, ORA_LEFT_PAREN);
        r = r && named_query_body(b, l + 1);
        r = r && consumeToken(b, ORA_RIGHT_PAREN);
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

  /**
   * Pinned on the first definition. The remaining ", definition" items are zero or more.
   */
  static boolean named_query_definition_list(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "named_query_definition_list")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, null);
        r = named_query_definition(b, l + 1);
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

  /**
   * Each item pins on its comma. A trailing comma with no definition is kept and reported as an
   * error rather than ending the list silently.
   */
  private  static boolean named_query_definition_list_1_0(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "named_query_definition_list_1_0")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, null);
        r = consumeToken(b, ORA_COMMA);
        p = r;
        r = r && named_query_definition(b, l + 1);
        exit_section_(b, l, m, null, r, p, null);
        return r || p;
    }

  /**
   * The braces are matched by token text, not by element type. The pin comes only after the table,
   * so "{ oj" without a table rolls back completely. A missing closing brace is tolerated once the
   * table parsed.
   */
  public  static boolean oj_join_expression(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "oj_join_expression")) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, "<oj join expression>");
        r = consumeToken(b, "{");
        r = r && consumeToken(b, ORA_OJ);
        r = r && from_table(b, l + 1);
        p = r;
        r = r && consumeToken(b, "}");
        exit_section_(b, l, m, ORA_JOIN_EXPRESSION, r, p, null);
        return r || p;
    }

  /**
   * Pinned on ONLY. A missing paren or table expression is reported but still yields
   * ORA_TABLE_REFERENCING_EXPRESSION.
   */
  public  static boolean only_table_expression(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "only_table_expression")) return false;
        if (!nextTokenIs(b, ORA_ONLY)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, null);
        r = consumeToken(b, ORA_ONLY);
        p = r;
        r = r && report_error_(b, consumeToken(b, ORA_LEFT_PAREN));
        r = p && report_error_(b, query_table_expression(b, l + 1)) && r;
        r = p && consumeToken(b, ORA_RIGHT_PAREN) && r;
        exit_section_(b, l, m, ORA_TABLE_REFERENCING_EXPRESSION, r, p, null);
        return r || p;
    }

  /**
   * Pinned on ORDER. The optional SIBLINGS sits between ORDER and BY, and errors for BY or the
   * expression list are reported without dropping the clause.
   */
  public  static boolean order_by_clause(PsiBuilder b, int l) {

        if (!recursion_guard_(b, l, "order_by_clause")) return false;
        if (!nextTokenIs(b, ORA_ORDER)) return false;
        boolean r, p;
        Marker m = enter_section_(b, l, _NONE_, null);
        r = consumeToken(b, ORA_ORDER);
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

}
