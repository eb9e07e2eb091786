package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

public class MysqlDdlParsing {

  /**
   * Shared instance wrapping the inner alternatives, so the algorithm_option meta rule can call
   * them one level deeper with l + 1.
   */
  static final GeneratedParserUtilBase.Parser alter_table_algorithm_option_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(final PsiBuilder b, final int l) {
      return alter_table_algorithm_option_0_0(b, l + 1);
    }
  };

  // ON (UPDATE | DELETE) (CASCADE | SET NULL | RESTRICT | NO ACTION)
  public static boolean action_rule_option(PsiBuilder b, int l) {
    // Returns false when the nesting depth limit is hit, so deeply nested input fails instead of
    // overflowing the stack.
    if (!recursion_guard_(b, l, "action_rule_option")) return false;
    if (!nextTokenIs(b, MYSQL_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ON);
    r = r && action_rule_option_1(b, l + 1);
    r = r && action_rule_option_2(b, l + 1);
    exit_section_(b, m, MYSQL_ACTION_RULE_OPTION, r);
    return r;
  }

  // UPDATE | DELETE
  private static boolean action_rule_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "action_rule_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_UPDATE);
    if (!r) r = consumeToken(b, MYSQL_DELETE);
    // A null type creates no node. The section only groups the tokens and rolls them back on
    // failure.
    exit_section_(b, m, null, r);
    return r;
  }

  // CASCADE | SET NULL | RESTRICT | NO ACTION
  private static boolean action_rule_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "action_rule_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_CASCADE);
    // With pin 0 both tokens are required. A SET not followed by NULL fails as one unit and
    // consumes nothing, so the remaining choices are tried from the same position.
    if (!r) r = parseTokens(b, 0, MYSQL_SET, MYSQL_NULL);
    if (!r) r = consumeToken(b, MYSQL_RESTRICT);
    if (!r) r = parseTokens(b, 0, MYSQL_NO, MYSQL_ACTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALL | partition_ref_list
  static boolean all_or_partition_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "all_or_partition_ref_list")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL is tried before the partition list, so a literal ALL is never read as a partition
    // reference.
    r = consumeToken(b, MYSQL_ALL);
    if (!r) r = partition_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER database_schema (alter_database_specification | catalog_reference (alter_database_specification | upgrade_data_directory_option))
  public static boolean alter_catalog_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_catalog_statement")) return false;
    if (!nextTokenIs(b, MYSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_ALTER);
    r = r && database_schema(b, l + 1);
    // Pinned once ALTER and database_schema have matched. A bad tail is reported as an error and
    // does not fall through to other ALTER forms.
    p = r; // pin = 2
    r = r && alter_catalog_statement_2(b, l + 1);
    exit_section_(b, l, m, MYSQL_ALTER_CATALOG_STATEMENT, r, p, null);
    return r || p;
  }

  // alter_database_specification | catalog_reference (alter_database_specification | upgrade_data_directory_option)
  private static boolean alter_catalog_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_catalog_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_database_specification(b, l + 1);
    // Tried only when no charset or collate option follows directly. The catalog name is then
    // required, and only this branch allows upgrade_data_directory_option.
    if (!r) r = alter_catalog_statement_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // catalog_reference (alter_database_specification | upgrade_data_directory_option)
  private static boolean alter_catalog_statement_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_catalog_statement_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Catalog references, like the function, procedure, event and server references, are built
    // through parseReference with the element type passed in, not through a rule of this class.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    r = r && alter_catalog_statement_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_database_specification | upgrade_data_directory_option
  private static boolean alter_catalog_statement_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_catalog_statement_2_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_database_specification(b, l + 1);
    if (!r) r = upgrade_data_directory_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (default_charset_option | default_collate_option)+
  static boolean alter_database_specification(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_specification")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first repetition is required, which makes this one or more. An empty specification fails
    // and rolls back.
    r = alter_database_specification_0(b, l + 1);
    int c = current_position_(b);
    while (r) {
      if (!alter_database_specification_0(b, l + 1)) break;
      // Stops the loop when an iteration succeeds without consuming tokens. Otherwise the position
      // would never advance and the loop would not end.
      if (!empty_element_parsed_guard_(b, "alter_database_specification", c)) break;
      c = current_position_(b);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // default_charset_option | default_collate_option
  private static boolean alter_database_specification_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_database_specification_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = default_charset_option(b, l + 1);
    if (!r) r = default_collate_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER definer_clause? EVENT event_reference on_schedule_clause? on_completion_preserve_clause? rename_to_clause? enable_disable_event_clause? comment_clause? ('DO' pl_statement)?
  public static boolean alter_event_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_statement")) return false;
    if (!nextTokenIs(b, MYSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = alter_event_statement_0(b, l + 1);
    r = r && parseReference(b, l + 1, MysqlElementTypes.Extra.MYSQL_EVENT_REFERENCE);
    // Pin after the event reference. Input like "ALTER EVENT" with no name rolls back completely,
    // so later alternatives can still be tried.
    p = r; // pin = 2
    r = r && report_error_(b, alter_event_statement_2(b, l + 1));
    // Each later part is parsed even if an earlier one failed, because the call comes before "&&
    // r". A missing on_schedule clause is reported and the remaining clauses still become part of
    // the statement.
    r = p && report_error_(b, alter_event_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, alter_event_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, alter_event_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, alter_event_statement_6(b, l + 1)) && r;
    r = p && alter_event_statement_7(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_ALTER_EVENT_STATEMENT, r, p, null);
    // After the pin, the rule returns true even when later parts failed, so the caller keeps the
    // partial statement with its errors and does not try other alternatives.
    return r || p;
  }

  // ALTER definer_clause? EVENT
  private static boolean alter_event_statement_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_statement_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ALTER);
    // The definer clause sits between ALTER and EVENT, so it is checked before the EVENT keyword.
    r = r && alter_event_statement_0_1(b, l + 1);
    r = r && consumeToken(b, MYSQL_EVENT);
    exit_section_(b, m, null, r);
    return r;
  }

  // definer_clause?
  private static boolean alter_event_statement_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_statement_0_1")) return false;
    // The result is ignored on purpose. An absent clause still counts as success for the "?" rule.
    definer_clause(b, l + 1);
    return true;
  }

  // on_schedule_clause?
  private static boolean alter_event_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_statement_2")) return false;
    on_schedule_clause(b, l + 1);
    return true;
  }

  // on_completion_preserve_clause?
  private static boolean alter_event_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_statement_3")) return false;
    on_completion_preserve_clause(b, l + 1);
    return true;
  }

  // rename_to_clause?
  private static boolean alter_event_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_statement_4")) return false;
    rename_to_clause(b, l + 1);
    return true;
  }

  // enable_disable_event_clause?
  private static boolean alter_event_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_statement_5")) return false;
    enable_disable_event_clause(b, l + 1);
    return true;
  }

  // comment_clause?
  private static boolean alter_event_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_statement_6")) return false;
    comment_clause(b, l + 1);
    return true;
  }

  // ('DO' pl_statement)?
  private static boolean alter_event_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_statement_7")) return false;
    alter_event_statement_7_0(b, l + 1);
    return true;
  }

  // 'DO' pl_statement
  private static boolean alter_event_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_event_statement_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_DO);
    // The event body is parsed by the procedural-language parser, so any pl_statement is accepted
    // after DO.
    r = r && MysqlPlParsing.pl_statement(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ALTER FUNCTION function_reference routine_characteristic*
  public static boolean alter_function_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_statement")) return false;
    if (!nextTokenIs(b, MYSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pin 2 applies only after both ALTER and FUNCTION match. "ALTER" alone followed by something
    // else fails and rolls back.
    r = consumeTokens(b, 2, MYSQL_ALTER, MYSQL_FUNCTION);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE));
    // The characteristics are parsed even when the function reference failed, so trailing options
    // stay inside the statement node.
    r = p && alter_function_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_ALTER_FUNCTION_STATEMENT, r, p, null);
    return r || p;
  }

  // routine_characteristic*
  private static boolean alter_function_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_function_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!MysqlPlParsing.routine_characteristic(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_function_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ALTER PROCEDURE procedure_reference routine_characteristic*
  public static boolean alter_procedure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_statement")) return false;
    if (!nextTokenIs(b, MYSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, MYSQL_ALTER, MYSQL_PROCEDURE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE));
    r = p && alter_procedure_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_ALTER_PROCEDURE_STATEMENT, r, p, null);
    return r || p;
  }

  // routine_characteristic*
  private static boolean alter_procedure_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_procedure_statement_3")) return false;
    int c = current_position_(b);
    while (true) {
      if (!MysqlPlParsing.routine_characteristic(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_procedure_statement_3", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ALTER SERVER server OPTIONS '(' server_option (',' server_option)* ')'
  public static boolean alter_server_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement")) return false;
    if (!nextTokenIs(b, MYSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, MYSQL_ALTER, MYSQL_SERVER);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, MysqlElementTypes.Extra.MYSQL_SERVER_REFERENCE));
    // After the pin, each missing part gets its own error and parsing continues. A missing OPTIONS
    // keyword still lets the parenthesised list be read.
    r = p && report_error_(b, consumeToken(b, MYSQL_OPTIONS)) && r;
    r = p && report_error_(b, consumeToken(b, MYSQL_LEFT_PAREN)) && r;
    r = p && report_error_(b, server_option(b, l + 1)) && r;
    r = p && report_error_(b, alter_server_statement_6(b, l + 1)) && r;
    // The closing parenthesis is not wrapped in report_error_, so its error is left to the section
    // exit.
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, MYSQL_ALTER_SERVER_STATEMENT, r, p, null);
    return r || p;
  }

  // (',' server_option)*
  private static boolean alter_server_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_6")) return false;
    int c = current_position_(b);
    // Zero or more repetitions. The rule returns true even when no comma follows the first option.
    while (true) {
      if (!alter_server_statement_6_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_server_statement_6", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // ',' server_option
  private static boolean alter_server_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_server_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && server_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // alter_catalog_statement | alter_function_statement | alter_procedure_statement | alter_table_statement | alter_view_statement | alter_user_statement | alter_event_statement | alter_server_statement
  public static boolean alter_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_statement")) return false;
    // Cheap lookahead that fails before any marker or recursion check when the statement cannot
    // start here.
    if (!nextTokenIs(b, MYSQL_ALTER)) return false;
    boolean r;
    // Ordered choice, first success wins. A pinned alternative returns true once it passes its
    // pin, even with errors, so the later alternatives are skipped. Each one pins only after the
    // keywords that tell it apart. Moving one that pins earlier ahead of the others could capture
    // their input.
    Marker m = enter_section_(b, l, _COLLAPSE_, null);
    r = alter_catalog_statement(b, l + 1);
    if (!r) r = alter_function_statement(b, l + 1);
    if (!r) r = alter_procedure_statement(b, l + 1);
    if (!r) r = alter_table_statement(b, l + 1);
    if (!r) r = alter_view_statement(b, l + 1);
    if (!r) r = alter_user_statement(b, l + 1);
    if (!r) r = alter_event_statement(b, l + 1);
    if (!r) r = alter_server_statement(b, l + 1);
    exit_section_(b, l, m, MYSQL_ALTER_STATEMENT, r, false, null);
    return r;
  }

  // <<algorithm_option (DEFAULT | INPLACE | COPY)>>
  public static boolean alter_table_algorithm_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_algorithm_option")) return false;
    if (!nextTokenIs(b, MYSQL_ALGORITHM)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DEFAULT, INPLACE and COPY are the only values accepted for this option. The wrapping logic
    // comes from algorithm_option.
    r = MysqlGeneratedParser.algorithm_option(b, l + 1, alter_table_algorithm_option_0_0_parser_);
    exit_section_(b, m, MYSQL_ALTER_TABLE_ALGORITHM_OPTION, r);
    return r;
  }

  // DEFAULT | INPLACE | COPY
  private static boolean alter_table_algorithm_option_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_algorithm_option_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_DEFAULT);
    if (!r) r = consumeToken(b, MYSQL_INPLACE);
    if (!r) r = consumeToken(b, MYSQL_COPY);
    exit_section_(b, m, null, r);
    return r;
  }

  // DROP followed by the dropped item
  static boolean alter_table_drop_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_drop_clause")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_DROP);
    // Pin 1: once DROP is consumed, the clause counts as matched even when the dropped item cannot
    // be parsed.
    p = r; // pin = 1
    r = r && alter_table_drop_clause_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

}
