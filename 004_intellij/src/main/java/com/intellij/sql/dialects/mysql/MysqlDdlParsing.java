package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USER_REFERENCE;
import static com.intellij.lang.parser.GeneratedParserUtilBase._NONE_;
import static com.intellij.sql.dialects.mysql.MysqlExpressionParsing.value_expression;
import static com.intellij.sql.dialects.mysql.MysqlGeneratedParser.column_list;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CATALOG_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_PARTITION_REFERENCE;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.consumeToken;
import static com.intellij.sql.dialects.SqlGeneratedParserUtil.consumeTokens;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE;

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

    // PRIMARY KEY | (INDEX | KEY) index_ref | FOREIGN KEY constraint_ref | COLUMN? short_column_ref
    private static boolean alter_table_drop_clause_1(PsiBuilder builder, int recursionLevel) {
        // Every rule first checks nesting depth, so input nested too deeply fails this rule
        // instead of overflowing the stack; each nested call passes recursionLevel + 1.
        if (!recursion_guard_(builder, recursionLevel, "alter_table_drop_clause_1")) {
            return false;
        }
        boolean result;
        // The section is closed with the result. On failure the builder rolls back to this marker,
        // so each alternative below starts from the same token.
        Marker marker = enter_section_(builder);
        // Pin 0 means nothing is kept on a partial match: PRIMARY without KEY fails this branch,
        // and the next alternatives are tried from PRIMARY again.
        result = parseTokens(builder, 0, MysqlTypes.MYSQL_PRIMARY, MysqlTypes.MYSQL_KEY);
        if (!result) {
            result = alter_table_drop_clause_1_1(builder, recursionLevel + 1);
        }
        if (!result) {
            result = alter_table_drop_clause_1_2(builder, recursionLevel + 1);
        }
        // The COLUMN? branch stays last because it is the only one with no required leading
        // keyword. Any branch placed after it would be reached only when a bare column reference
        // fails to parse.
        if (!result) {
            result = alter_table_drop_clause_1_3(builder, recursionLevel + 1);
        }
        exit_section_(builder, marker, null, result);
        return result;
    }
    // (INDEX | KEY) index_ref
    private static boolean alter_table_drop_clause_1_1(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_drop_clause_1_1")) {
            return false;
        }
        boolean result;
        Marker marker = enter_section_(builder);
        result = alter_table_drop_clause_1_1_0(builder, recursionLevel + 1);
        // Only tried after INDEX or KEY was consumed. A missing index name fails the whole branch
        // and rolls it back.
        result = result && parseReference(builder, recursionLevel + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }
    // INDEX|KEY
    private static boolean alter_table_drop_clause_1_1_0(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_drop_clause_1_1_0")) {
            return false;
        }
        boolean result;
        Marker marker = enter_section_(builder);
        result = consumeToken(builder, MysqlTypes.MYSQL_INDEX);
        if (!result) {
            result = consumeToken(builder, MysqlTypes.MYSQL_KEY);
        }
        exit_section_(builder, marker, null, result);
        return result;
    }
    // FOREIGN KEY constraint_ref
    private static boolean alter_table_drop_clause_1_2(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_drop_clause_1_2")) {
            return false;
        }
        boolean result;
        Marker marker = enter_section_(builder);
        result = consumeTokens(builder, 0, MysqlTypes.MYSQL_FOREIGN, MysqlTypes.MYSQL_KEY);
        result = result && parseReference(builder, recursionLevel + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }
    // COLUMN? short_column_ref
    private static boolean alter_table_drop_clause_1_3(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_drop_clause_1_3")) {
            return false;
        }
        boolean result;
        Marker marker = enter_section_(builder);
        result = alter_table_drop_clause_1_3_0(builder, recursionLevel + 1);
        result = result && parseReference(builder, recursionLevel + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
        exit_section_(builder, marker, null, result);
        return result;
    }
    // COLUMN?
    private static boolean alter_table_drop_clause_1_3_0(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_drop_clause_1_3_0")) {
            return false;
        }
        // COLUMN is optional, so this always succeeds whether or not the token is present.
        consumeToken(builder, MysqlTypes.MYSQL_COLUMN);
        return true;
    }

    public static boolean alter_table_instruction(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction")) {
            return false;
        }
        // The frame name gives this section a readable label for error reporting.
        Marker marker = enter_section_(builder, recursionLevel, 1, "<alter table instruction>");
        // Order matters. ADD INDEX/KEY (_3) and ADD table_constraint (_4) come before ADD column
        // (_5). Because COLUMN? always succeeds, _5 pins right after ADD and reports success, so
        // if _5 came first it would capture every ADD form and report errors instead of letting
        // the others match.
        boolean result = alter_table_instruction_0(builder, recursionLevel + 1);
        if (!result) {
            result = partition_instruction(builder, recursionLevel + 1);
        }
        if (!result) {
            result = alter_table_drop_clause(builder, recursionLevel + 1);
        }
        if (!result) {
            result = alter_table_instruction_3(builder, recursionLevel + 1);
        }
        if (!result) {
            result = alter_table_instruction_4(builder, recursionLevel + 1);
        }
        if (!result) {
            result = alter_table_instruction_5(builder, recursionLevel + 1);
        }
        if (!result) {
            result = alter_table_algorithm_option(builder, recursionLevel + 1);
        }
        if (!result) {
            result = alter_table_instruction_7(builder, recursionLevel + 1);
        }
        if (!result) {
            result = alter_table_instruction_8(builder, recursionLevel + 1);
        }
        if (!result) {
            result = alter_table_instruction_9(builder, recursionLevel + 1);
        }
        // Two-keyword forms use pin 2: both tokens must be present for the branch to match.
        if (!result) {
            result = parseTokens(builder, 2, MysqlTypes.MYSQL_DISABLE, MysqlTypes.MYSQL_KEYS);
        }
        if (!result) {
            result = parseTokens(builder, 2, MysqlTypes.MYSQL_ENABLE, MysqlTypes.MYSQL_KEYS);
        }
        if (!result) {
            result = alter_table_rename_to_clause(builder, recursionLevel + 1);
        }
        if (!result) {
            result = alter_table_instruction_13(builder, recursionLevel + 1);
        }
        if (!result) {
            result = alter_table_instruction_14(builder, recursionLevel + 1);
        }
        if (!result) {
            result = default_collate_option(builder, recursionLevel + 1);
        }
        if (!result) {
            result = default_charset_option(builder, recursionLevel + 1);
        }
        if (!result) {
            result = parseTokens(builder, 2, MysqlTypes.MYSQL_DISCARD, MysqlTypes.MYSQL_TABLESPACE);
        }
        if (!result) {
            result = parseTokens(builder, 2, MysqlTypes.MYSQL_IMPORT, MysqlTypes.MYSQL_TABLESPACE);
        }
        // FORCE is a single keyword with nothing after it. It is tried last, after every
        // multi-token form.
        if (!result) {
            result = consumeToken(builder, MysqlTypes.MYSQL_FORCE);
        }
        // Whichever alternative matched is wrapped in one ALTER_TABLE_INSTRUCTION element. If none
        // matched, the result is false and the enclosing rule decides what to do.
        exit_section_(builder, recursionLevel, marker, MysqlTypes.MYSQL_ALTER_TABLE_INSTRUCTION, result, false, null);
        return result;
    }
    // table_option+
    private static boolean alter_table_instruction_0(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_0")) {
            return false;
        }
        Marker marker = enter_section_(builder);
        // The first table_option is required, so a zero-length run of options fails the rule.
        boolean result = table_option(builder, recursionLevel + 1);
        int positionCount = current_position_(builder);
        // The guard stops the loop when an iteration consumed no tokens. For example, if the
        // position is 7 before the call and still 7 after a successful table_option, the loop ends
        // instead of spinning forever.
        while (result && table_option(builder, recursionLevel + 1) && empty_element_parsed_guard_(builder, "alter_table_instruction_0", positionCount)) {
            positionCount = current_position_(builder);
        }
        exit_section_(builder, marker, null, result);
        return result;
    }
    // ADD (INDEX | KEY) index_definition
    private static boolean alter_table_instruction_3(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_3")) {
            return false;
        }
        boolean result;
        boolean pinned;
        Marker marker = enter_section_(builder, recursionLevel, 0, null);
        result = consumeToken(builder, MysqlTypes.MYSQL_ADD);
        result = result && alter_table_instruction_3_1(builder, recursionLevel + 1);
        // Pinned once ADD and INDEX/KEY are consumed. After that the rule returns true even if
        // index_definition fails, so the error is reported here and no other ADD alternative is
        // tried.
        pinned = result;
        result = result && index_definition(builder, recursionLevel + 1);
        exit_section_(builder, recursionLevel, marker, null, result, pinned, null);
        // When pinned, a failed tail still returns true: the input is committed to this form and
        // the error stays in place.
        return result || pinned;
    }
    // (INDEX | KEY)
    private static boolean alter_table_instruction_3_1(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_3_1")) {
            return false;
        }
        boolean result;
        Marker marker = enter_section_(builder, recursionLevel, 8, null);
        result = alter_table_instruction_3_1_0(builder, recursionLevel + 1);
        exit_section_(builder, recursionLevel, marker, null, result, false, null);
        return result;
    }
    // INDEX|KEY
    private static boolean alter_table_instruction_3_1_0(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_3_1_0")) {
            return false;
        }
        boolean result;
        Marker marker = enter_section_(builder);
        result = consumeToken(builder, MysqlTypes.MYSQL_INDEX);
        if (!result) {
            result = consumeToken(builder, MysqlTypes.MYSQL_KEY);
        }
        exit_section_(builder, marker, null, result);
        return result;
    }
    // ADD table_constraint
    private static boolean alter_table_instruction_4(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_4")) {
            return false;
        }
        boolean result;
        Marker marker = enter_section_(builder);
        result = consumeToken(builder, MysqlTypes.MYSQL_ADD);
        result = result && table_constraint(builder, recursionLevel + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }
    // ADD COLUMN? (column_definition column_anchor_clause? | '(' column_definition (',' column_definition)* ')')
    private static boolean alter_table_instruction_5(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_5")) {
            return false;
        }
        boolean result;
        boolean pinned;
        Marker marker = enter_section_(builder, recursionLevel, 0, null);
        result = consumeToken(builder, MysqlTypes.MYSQL_ADD);
        result = result && alter_table_instruction_5_1(builder, recursionLevel + 1);
        // COLUMN? never fails, so pinning happens right after ADD. That is why this alternative
        // must follow the other ADD forms.
        pinned = result;
        result = result && alter_table_instruction_5_2(builder, recursionLevel + 1);
        exit_section_(builder, recursionLevel, marker, null, result, pinned, null);
        return result || pinned;
    }
    // COLUMN?
    private static boolean alter_table_instruction_5_1(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_5_1")) {
            return false;
        }
        consumeToken(builder, MysqlTypes.MYSQL_COLUMN);
        return true;
    }
    // column_definition column_anchor_clause? | '(' column_definition (',' column_definition)* ')'
    private static boolean alter_table_instruction_5_2(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_5_2")) {
            return false;
        }
        boolean result;
        Marker marker = enter_section_(builder);
        result = alter_table_instruction_5_2_0(builder, recursionLevel + 1);
        if (!result) {
            result = alter_table_instruction_5_2_1(builder, recursionLevel + 1);
        }
        exit_section_(builder, marker, null, result);
        return result;
    }
    /**
     * column_definition column_anchor_clause?
     */
    private static boolean alter_table_instruction_5_2_0(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_5_2_0")) {
            return false;
        }
        boolean result;
        Marker marker = enter_section_(builder);
        result = column_definition(builder, recursionLevel + 1);
        // The anchor clause is optional, so only column_definition can make this branch fail.
        result = result && alter_table_instruction_5_2_0_1(builder, recursionLevel + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }
    // column_anchor_clause?
    private static boolean alter_table_instruction_5_2_0_1(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_5_2_0_1")) {
            return false;
        }
        // A missing anchor is accepted. The call's result is ignored and the rule always succeeds.
        column_anchor_clause(builder, recursionLevel + 1);
        return true;
    }

    /**
     * '(' column_definition (',' column_definition)* ')'
     */
    private static boolean alter_table_instruction_5_2_1(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_5_2_1")) {
            return false;
        }
        boolean result;
        boolean pinned;
        Marker marker = enter_section_(builder, recursionLevel, 0, null);
        result = consumeToken(builder, MysqlTypes.MYSQL_LEFT_PAREN);
        result = result && column_definition(builder, recursionLevel + 1);
        // Pinned after '(' and the first definition. Even if the rest is malformed, this branch
        // claims the input.
        pinned = result;
        result = result && report_error_(builder, alter_table_instruction_5_2_1_2(builder, recursionLevel + 1));
        // The pinned && X && result order still attempts the closing ')' after an earlier failure,
        // so parsing recovers at the parenthesis instead of skipping it.
        result = pinned && consumeToken(builder, MysqlTypes.MYSQL_RIGHT_PAREN) && result;
        exit_section_(builder, recursionLevel, marker, null, result, pinned, null);
        return result || pinned;
    }
    /**
     * Zero or more ", column_definition" items. The rule always returns true, so an empty tail is
     * valid.
     */
    private static boolean alter_table_instruction_5_2_1_2(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_5_2_1_2")) {
            return false;
        }
        // Same empty-progress guard as in the table_option loop. Each pass must consume at least
        // one token.
        int positionCount = current_position_(builder);
        while (alter_table_instruction_5_2_1_2_0(builder, recursionLevel + 1) &&
                empty_element_parsed_guard_(builder, "alter_table_instruction_5_2_1_2", positionCount)) {
            positionCount = current_position_(builder);
        }
        return true;
    }
    // ',' column_definition
    private static boolean alter_table_instruction_5_2_1_2_0(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_5_2_1_2_0")) {
            return false;
        }
        boolean result;
        Marker marker = enter_section_(builder);
        // A trailing comma followed by something that is not a column definition fails only this
        // item. It is rolled back, and the list ends before the comma.
        result = consumeToken(builder, MysqlTypes.MYSQL_COMMA);
        result = result && column_definition(builder, recursionLevel + 1);
        exit_section_(builder, marker, null, result);
        return result;
    }
    // ALTER COLUMN? short_column_ref (SET DEFAULT value_expression | DROP DEFAULT)
    private static boolean alter_table_instruction_7(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_7")) {
            return false;
        }
        boolean result;
        boolean pinned;
        Marker marker = enter_section_(builder, recursionLevel, 0, null);
        result = consumeToken(builder, MysqlTypes.MYSQL_ALTER);
        result = result && alter_table_instruction_7_1(builder, recursionLevel + 1);
        // COLUMN? always succeeds, so ALTER alone pins this alternative.
        pinned = result;
        // report_error_ records a missing column name but lets parsing continue to the SET/DROP
        // DEFAULT part.
        result = result && report_error_(builder, parseReference(builder, recursionLevel + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
        // Evaluated before the earlier result, so the SET/DROP DEFAULT part is still parsed after
        // a bad column reference.
        result = pinned && alter_table_instruction_7_3(builder, recursionLevel + 1) && result;
        exit_section_(builder, recursionLevel, marker, null, result, pinned, null);
        return result || pinned;
    }
    // COLUMN?
    private static boolean alter_table_instruction_7_1(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_7_1")) {
            return false;
        }
        consumeToken(builder, MysqlTypes.MYSQL_COLUMN);
        return true;
    }
    // SET DEFAULT value_expression | DROP DEFAULT
    private static boolean alter_table_instruction_7_3(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_7_3")) {
            return false;
        }
        boolean result;
        Marker marker = enter_section_(builder);
        result = alter_table_instruction_7_3_0(builder, recursionLevel + 1);
        // DROP DEFAULT is tried only if SET DEFAULT did not start. Once SET DEFAULT is consumed,
        // that branch is pinned and returns true.
        if (!result) {
            result = parseTokens(builder, 2, MysqlTypes.MYSQL_DROP, MysqlTypes.MYSQL_DEFAULT);
        }
        exit_section_(builder, marker, null, result);
        return result;
    }
    // SET DEFAULT value_expression
    private static boolean alter_table_instruction_7_3_0(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_7_3_0")) {
            return false;
        }
        boolean result;
        boolean pinned;
        Marker marker = enter_section_(builder, recursionLevel, 0, null);
        result = consumeTokens(builder, 2, MysqlTypes.MYSQL_SET, MysqlTypes.MYSQL_DEFAULT);
        // Pinned after SET DEFAULT. A missing or bad value expression is reported, but the branch
        // still succeeds.
        pinned = result;
        result = result && MysqlExpressionParsing.value_expression(builder, recursionLevel + 1);
        exit_section_(builder, recursionLevel, marker, null, result, pinned, null);
        return result || pinned;
    }
    // CHANGE COLUMN? short_column_ref column_definition column_anchor_clause?
    private static boolean alter_table_instruction_8(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_8")) {
            return false;
        }
        boolean result;
        boolean pinned;
        Marker marker = enter_section_(builder, recursionLevel, 0, null);
        result = consumeToken(builder, MysqlTypes.MYSQL_CHANGE);
        result = result && alter_table_instruction_8_1(builder, recursionLevel + 1);
        // CHANGE alone pins, because COLUMN? never fails.
        pinned = result;
        result = result && report_error_(builder,
                parseReference(builder, recursionLevel + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE));
        // The new column definition is parsed even if the old column reference failed, and each
        // failure is reported separately.
        result = pinned && report_error_(builder, column_definition(builder, recursionLevel + 1)) && result;
        // The anchor clause is optional and always succeeds. It is chained only so a pinned parse
        // still reaches it.
        result = pinned && alter_table_instruction_8_4(builder, recursionLevel + 1) && result;
        exit_section_(builder, recursionLevel, marker, null, result, pinned, null);
        return result || pinned;
    }
    // COLUMN?
    private static boolean alter_table_instruction_8_1(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_8_1")) {
            return false;
        }
        consumeToken(builder, MysqlTypes.MYSQL_COLUMN);
        return true;
    }
    // column_anchor_clause?
    private static boolean alter_table_instruction_8_4(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_8_4")) {
            return false;
        }
        column_anchor_clause(builder, recursionLevel + 1);
        return true;
    }
    // MODIFY COLUMN? meta_column_definition column_anchor_clause?
    private static boolean alter_table_instruction_9(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_9")) {
            return false;
        }
        boolean result;
        boolean pinned;
        Marker marker = enter_section_(builder, recursionLevel, 0, null);
        result = consumeToken(builder, MysqlTypes.MYSQL_MODIFY);
        result = result && alter_table_instruction_9_1(builder, recursionLevel + 1);
        // MODIFY alone pins, because COLUMN? never fails.
        pinned = result;
        // The extra parser argument is passed through to meta_column_definition unchanged.
        result = result && report_error_(builder, meta_column_definition(builder, recursionLevel + 1, alter_table_instruction_9_2_0_parser_));
        result = pinned && alter_table_instruction_9_3(builder, recursionLevel + 1) && result;
        exit_section_(builder, recursionLevel, marker, null, result, pinned, null);
        return result || pinned;
    }
    // COLUMN?
    private static boolean alter_table_instruction_9_1(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_9_1")) {
            return false;
        }
        consumeToken(builder, MysqlTypes.MYSQL_COLUMN);
        return true;
    }
    // column_anchor_clause?
    private static boolean alter_table_instruction_9_3(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_9_3")) {
            return false;
        }
        column_anchor_clause(builder, recursionLevel + 1);
        return true;
    }
    // ORDER BY no_parens_column_list
    private static boolean alter_table_instruction_13(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_13")) {
            return false;
        }
        boolean result;
        boolean pinned;
        Marker marker = enter_section_(builder, recursionLevel, 0, null);
        result = consumeTokens(builder, 2, MysqlTypes.MYSQL_ORDER, MysqlTypes.MYSQL_BY);
        // Pinned after ORDER BY. A missing column list is reported but still returns true.
        pinned = result;
        result = result && no_parens_column_list(builder, recursionLevel + 1);
        exit_section_(builder, recursionLevel, marker, null, result, pinned, null);
        return result || pinned;
    }
    // CONVERT TO char_or_charset charset_ref, then the trailing part in alter_table_instruction_14_4
    private static boolean alter_table_instruction_14(PsiBuilder builder, int recursionLevel) {
        if (!recursion_guard_(builder, recursionLevel, "alter_table_instruction_14")) {
            return false;
        }
        boolean result;
        boolean pinned;
        Marker marker = enter_section_(builder, recursionLevel, 0, null);
        result = consumeTokens(builder, 2, MysqlTypes.MYSQL_CONVERT, MysqlTypes.MYSQL_TO);
        // Pinned after CONVERT TO. Each later part is attempted in turn, even when an earlier one
        // failed.
        pinned = result;
        result = result && report_error_(builder, char_or_charset(builder, recursionLevel + 1));
        // The charset reference is parsed by the shared parser rule rather than one defined in
        // this class.
        result = pinned && report_error_(builder, MysqlGeneratedParser.charset_ref(builder, recursionLevel + 1)) && result;
        result = pinned && alter_table_instruction_14_4(builder, recursionLevel + 1) && result;
        exit_section_(builder, recursionLevel, marker, null, result, pinned, null);
        return result || pinned;
    }

  /*
   * Parser rules for MySQL DDL statements: ALTER, CHECK, CHARSET, COLLATE, COLUMN and related clauses.
   */
  // <alter table rename to clause>
  public static boolean alter_table_rename_to_clause(PsiBuilder b, int l) {
    // Every rule first checks the nesting depth `l`, returning false when it is too deep, and
    // passes l + 1 to nested rules.
    if (!recursion_guard_(b, l, "alter_table_rename_to_clause")) return false;
    if (!nextTokenIs(b, MYSQL_RENAME)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_RENAME);
    // Once RENAME is consumed the clause is committed. A bad target still yields a
    // RENAME_TO_CLAUSE node with an error, and the rule returns true.
    p = r;
    r = r && alter_table_rename_to_clause_1(b, l + 1);
    exit_section_(b, l, m, MYSQL_RENAME_TO_CLAUSE, r, p, null);
    return r || p;
  }

  // (<alter table rename to clause more type 1>|<alter table rename to clause more type 2>)
  private static boolean alter_table_rename_to_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_rename_to_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The INDEX/KEY form is tried first. If it fails part-way, its section rolls back before the
    // table form is tried, so "RENAME TO t" and "RENAME t" both end up in the second form.
    r = alter_table_rename_to_clause_1_0(b, l + 1);
    if (!r) r = alter_table_rename_to_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <alter table rename to clause more type 1>
  private static boolean alter_table_rename_to_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_rename_to_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_rename_to_clause_1_0_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    r = r && consumeToken(b, MYSQL_TO);
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MYSQL_INDEX | MYSQL_KEY
  private static boolean alter_table_rename_to_clause_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_rename_to_clause_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_INDEX);
    if (!r) r = consumeToken(b, MYSQL_KEY);
    exit_section_(b, m, null, r);
    return r;
  }

  // <alter table rename to clause more type 2>
  private static boolean alter_table_rename_to_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_rename_to_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_rename_to_clause_1_1_0(b, l + 1);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [MYSQL_TO]
  private static boolean alter_table_rename_to_clause_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_rename_to_clause_1_1_0")) return false;
    // TO is optional here, so "RENAME t" and "RENAME TO t" are both accepted.
    consumeToken(b, MYSQL_TO);
    return true;
  }

  // <alter table statement>
  public static boolean alter_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement")) return false;
    if (!nextTokenIs(b, MYSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_ALTER);
    r = r && alter_table_statement_1(b, l + 1);
    // Pinned only after ALTER [IGNORE] TABLE. Any other word after ALTER makes this rule return
    // false and roll back, leaving the tokens for another ALTER rule.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // The tail is parsed even when the table reference failed, as long as the statement is pinned,
    // so the rest of the text still gets structure and error reports instead of being dropped.
    r = p && alter_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_ALTER_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // [MYSQL_IGNORE] MYSQL_TABLE
  private static boolean alter_table_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = alter_table_statement_1_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_TABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [MYSQL_IGNORE]
  private static boolean alter_table_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_1_0")) return false;
    consumeToken(b, MYSQL_IGNORE);
    return true;
  }

  // (<table partitions clause>|<alter table instruction list>)
  private static boolean alter_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Partitions are tried first. Because the instruction list never fails, this choice only fails
    // if the recursion guard trips.
    r = table_partitions_clause(b, l + 1);
    if (!r) r = alter_table_instruction_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <alter user statement>
  public static boolean alter_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement")) return false;
    if (!nextTokenIs(b, MYSQL_ALTER)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, MYSQL_ALTER, MYSQL_USER);
    // Pinned only once both ALTER and USER are consumed; ALTER followed by anything else fails
    // without reporting an error.
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_USER_REFERENCE));
    r = p && alter_user_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_ALTER_USER_STATEMENT, r, p, null);
    return r || p;
  }

  // (<set password clause>|<set initial schema clause>)
  private static boolean alter_user_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_user_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = set_password_clause(b, l + 1);
    if (!r) r = set_initial_schema_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // <alter view statement>
  public static boolean alter_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_view_statement")) return false;
    if (!nextTokenIs(b, MYSQL_ALTER)) return false;
    boolean r;
    // This is a plain section with no pin, so a failure in the view tail rolls back ALTER as well
    // and reports nothing here.
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ALTER);
    r = r && view_definition_tail(b, l + 1);
    exit_section_(b, m, MYSQL_ALTER_VIEW_STATEMENT, r);
    return r;
  }

  // MYSQL_CHARSET | (MYSQL_CHARACTER MYSQL_SET) | (MYSQL_CHAR MYSQL_SET)
  static boolean char_or_charset(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "char_or_charset")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_CHARSET);
    // Both tokens are needed. A lone CHARACTER or CHAR fails, and the section is rolled back so
    // the next form starts from the same position.
    if (!r) r = parseTokens(b, 0, MYSQL_CHARACTER, MYSQL_SET);
    if (!r) r = parseTokens(b, 0, MYSQL_CHAR, MYSQL_SET);
    exit_section_(b, m, null, r);
    return r;
  }

  // <charset clause>
  public static boolean charset_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "charset_clause")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<charset clause>");
    r = char_or_charset(b, l + 1);
    // Committed once a charset keyword form has matched. A missing or bad charset name is then an
    // error, not a mismatch.
    p = r;
    r = r && MysqlGeneratedParser.charset_ref(b, l + 1);
    exit_section_(b, l, m, MYSQL_CHARSET_CLAUSE, r, p, null);
    return r || p;
  }

  // <check clause>
  static boolean check_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_clause")) return false;
    if (!nextTokenIs(b, MYSQL_CHECK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_CHECK);
    // After CHECK the parenthesised expression is mandatory. Each missing part is reported
    // separately, and parsing continues to the closing parenthesis.
    p = r;
    r = r && report_error_(b, consumeToken(b, MYSQL_LEFT_PAREN));
    r = p && report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1)) && r;
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // <check constraint definition>
  public static boolean check_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "check_constraint_definition")) return false;
    // Fast rejection before any marker is made. The frame name is what appears as the expected
    // item in error messages.
    if (!nextTokenIs(b, "<constraint>", MYSQL_CHECK, MYSQL_CONSTRAINT)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && check_clause(b, l + 1);
    // Not pinned. If the constraint name or CHECK clause fails, the whole definition rolls back
    // and no node is built.
    exit_section_(b, l, m, MYSQL_CHECK_CONSTRAINT_DEFINITION, r, false, null);
    return r;
  }

  // <collate clause>
  public static boolean collate_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "collate_clause")) return false;
    if (!nextTokenIs(b, MYSQL_COLLATE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_COLLATE);
    p = r;
    r = r && MysqlGeneratedParser.collation_ref(b, l + 1);
    exit_section_(b, l, m, MYSQL_COLLATE_CLAUSE, r, p, null);
    return r || p;
  }

  // <column alias definition>
  public static boolean column_alias_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, 1, "<column alias definition>");
    r = parseIdentifier(b, l + 1);
    exit_section_(b, l, m, MYSQL_COLUMN_ALIAS_DEFINITION, r, false, null);
    return r;
  }

  // MYSQL_LEFT_PAREN <column alias definition> <column alias list 2> MYSQL_RIGHT_PAREN
  static boolean column_alias_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    // Pinned on the opening parenthesis. A missing alias or missing closing parenthesis is
    // reported, and the rule still returns true.
    p = r;
    r = r && report_error_(b, column_alias_definition(b, l + 1));
    r = p && report_error_(b, column_alias_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // <column alias list 2>*
  private static boolean column_alias_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!column_alias_list_2_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without consuming input, which would otherwise
      // spin forever. `c` is refreshed each round so progress is measured per element.
      if (!empty_element_parsed_guard_(b, "column_alias_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // MYSQL_COMMA <column alias definition>
  private static boolean column_alias_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_alias_list_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_COMMA);
    // Pinned on the comma, so "(a, )" reports the missing alias but still counts as an element.
    // The comma was consumed, so the progress guard lets the loop go on.
    p = r;
    r = r && column_alias_definition(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // <column anchor clause>
  public static boolean column_anchor_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_anchor_clause")) return false;
    if (!nextTokenIs(b, "<column anchor clause>", MYSQL_AFTER, MYSQL_FIRST)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<column anchor clause>");
    // FIRST takes no argument. AFTER must be followed by a column reference, or the whole clause
    // rolls back.
    r = consumeToken(b, MYSQL_FIRST);
    if (!r) r = column_anchor_clause_1(b, l + 1);
    exit_section_(b, l, m, MYSQL_COLUMN_ANCHOR_CLAUSE, r, false, null);
    return r;
  }

  // MYSQL_AFTER <short column reference>
  private static boolean column_anchor_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_anchor_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_AFTER);
    r = r && parseReference(b, l + 1, SQL_COLUMN_SHORT_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // <column definition>
  public static boolean column_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "column_definition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<column definition>");
    r = meta_column_definition(b, l + 1, column_definition_0_0_parser_);
    exit_section_(b, l, m, MYSQL_COLUMN_DEFINITION, r, false, null);
    return r;
  }

  /**
   * The column name is an identifier. meta_column_definition calls this to parse the name and
   * handles the rest of the definition.
   */
  static final GeneratedParserUtilBase.Parser column_definition_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseIdentifier(b, l + 1);
    }
  };

  // <collate clause>?
  private static boolean alter_table_instruction_14_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_14_4")) return false;
    collate_clause(b, l + 1);
    return true;
  }

  // <alter table instruction> <alter table instruction list 2>* <alter table instruction list 3>?
  static boolean alter_table_instruction_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // The leading element always succeeds, so the list is pinned before anything is consumed and
    // returns true even when no instruction matches; errors are reported inside it instead. In
    // alter_table_statement_3 it therefore acts as the fallback that never fails.
    r = alter_table_instruction_list_0(b, l + 1);
    p = r;
    r = r && report_error_(b, alter_table_instruction(b, l + 1));
    r = p && report_error_(b, alter_table_instruction_list_2(b, l + 1)) && r;
    r = p && alter_table_instruction_list_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // empty leading element, always matches
  private static boolean alter_table_instruction_list_0(PsiBuilder b, int l) {
    return true;
  }

  // <alter table instruction list 2>*
  private static boolean alter_table_instruction_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_list_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!alter_table_instruction_list_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "alter_table_instruction_list_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // MYSQL_COMMA <alter table instruction>
  private static boolean alter_table_instruction_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_list_2_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_COMMA);
    p = r;
    r = r && alter_table_instruction(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // <table partitions clause>?
  private static boolean alter_table_instruction_list_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "alter_table_instruction_list_3")) return false;
    table_partitions_clause(b, l + 1);
    return true;
  }

  /**
   * Rules for MySQL DDL. Each rule first checks the recursion guard and returns false when nesting
   * is too deep, then passes level_ + 1 to the rules it calls. A rule that returns true while
   * result_ is false is pinned: it has already reported an error and built its node, so callers
   * treat it as a match and stop trying alternatives.
   */
  public static boolean column_foreign_key_definition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_foreign_key_definition")) return false;
    // This lookahead runs before a marker is opened. A column REFERENCES clause can only start
    // with REFERENCES, so any other token fails at once with nothing consumed.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, MysqlTypes.MYSQL_REFERENCES)) return false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = foreign_key_references_clause(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, MysqlTypes.MYSQL_COLUMN_FOREIGN_KEY_DEFINITION, result_);
    return result_;
  }

  public static boolean column_format_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_format_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, MysqlTypes.MYSQL_COLUMN_FORMAT)) return false;
    boolean result_;
    boolean pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0, null);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_COLUMN_FORMAT);
    // The clause is pinned on COLUMN_FORMAT. An unknown word after it still yields a column format
    // clause node with an error, and column_option stops there instead of trying the remaining
    // options.
    pinned_ = result_;
    result_ = result_ && column_format_clause_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, MysqlTypes.MYSQL_COLUMN_FORMAT_CLAUSE, result_, pinned_, null);
    return result_ || pinned_;
  }

  // FIXED | DYNAMIC | DEFAULT
  private static boolean column_format_clause_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_format_clause_1")) return false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_FIXED);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_DYNAMIC);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_DEFAULT);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  public static boolean column_generated_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_generated_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, MysqlTypes.MYSQL_AUTO_INCREMENT)) return false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_AUTO_INCREMENT);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, MysqlTypes.MYSQL_COLUMN_GENERATED_CLAUSE, result_);
    return result_;
  }

  // !(CONSTRAINT | KEY | INDEX) constraint_name_condition 
  static boolean column_name_condition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_name_condition")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // Both negated checks must pass, so a column name may not start with CONSTRAINT, KEY, INDEX,
    // FOREIGN, PRIMARY, UNIQUE or CHECK. For example, a leading KEY or FOREIGN makes this rule
    // fail.
    result_ = column_name_condition_0(builder_, level_ + 1);
    result_ = result_ && constraint_name_condition(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  // !(CONSTRAINT | KEY | INDEX)
  private static boolean column_name_condition_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_name_condition_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 16, null);
    // The inner match is negated, so this succeeds only when the next token is none of CONSTRAINT,
    // KEY or INDEX.
    result_ = !column_name_condition_0_0(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, null, result_, false, null);
    return result_;
  }

  // CONSTRAINT | KEY | INDEX
  private static boolean column_name_condition_0_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_name_condition_0_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // The order of the three tokens does not matter, because each alternative is a single distinct
    // keyword.
    result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, MysqlTypes.MYSQL_CONSTRAINT);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, MysqlTypes.MYSQL_KEY);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, MysqlTypes.MYSQL_INDEX);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  public static boolean column_not_null_constraint_definition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_not_null_constraint_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, MysqlTypes.MYSQL_NOT)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // NOT must be followed by NULL. NOT alone does not build this node.
    result_ = SqlGeneratedParserUtil.consumeTokens(builder_, 2, MysqlTypes.MYSQL_NOT, MysqlTypes.MYSQL_NULL);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, MysqlTypes.MYSQL_COLUMN_NOT_NULL_CONSTRAINT_DEFINITION, result_);
    return result_;
  }

  public static boolean column_nullable_constraint_definition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_nullable_constraint_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, MysqlTypes.MYSQL_NULL)) return false;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    boolean result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_NULL);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, MysqlTypes.MYSQL_COLUMN_NULLABLE_CONSTRAINT_DEFINITION, result_);
    return result_;
  }

  /* ********************************************************** */
  // column_generated_clause |
  //             default_clause |
  //             column_nullable_constraint_definition |
  //             column_not_null_constraint_definition |
  //             column_unique_constraint_definition |
  //             column_primary_key_definition |
  //             comment_clause |
  //             collate_clause |
  //             column_format_clause |
  //             column_foreign_key_definition |
  //             extra_timestamp_option
  static boolean column_option(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_option")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // This is an ordered choice, and the first alternative that returns true wins. NULL and NOT
    // NULL have distinct leading tokens. UNIQUE absorbs a following KEY, so a KEY after UNIQUE
    // never reaches column_primary_key_definition.
    result_ = column_generated_clause(builder_, level_ + 1);
    if (!result_) result_ = default_clause(builder_, level_ + 1);
    if (!result_) result_ = column_nullable_constraint_definition(builder_, level_ + 1);
    if (!result_) result_ = column_not_null_constraint_definition(builder_, level_ + 1);
    if (!result_) result_ = column_unique_constraint_definition(builder_, level_ + 1);
    if (!result_) result_ = column_primary_key_definition(builder_, level_ + 1);
    if (!result_) result_ = comment_clause(builder_, level_ + 1);
    if (!result_) result_ = collate_clause(builder_, level_ + 1);
    if (!result_) result_ = column_format_clause(builder_, level_ + 1);
    if (!result_) result_ = column_foreign_key_definition(builder_, level_ + 1);
    if (!result_) result_ = extra_timestamp_option(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  public static boolean column_primary_key_definition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_primary_key_definition")) return false;
    // "<constraint>" is the name an error gives as expected when neither KEY nor PRIMARY comes
    // next.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, "<constraint>", MysqlTypes.MYSQL_KEY, MysqlTypes.MYSQL_PRIMARY)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0, "<constraint>");
    // PRIMARY KEY is tried first. A bare KEY is also accepted as a column primary key definition.
    result_ = SqlGeneratedParserUtil.parseTokens(builder_, 0, MysqlTypes.MYSQL_PRIMARY, MysqlTypes.MYSQL_KEY);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_KEY);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, MysqlTypes.MYSQL_COLUMN_PRIMARY_KEY_DEFINITION, result_, false, null);
    return result_;
  }

  /* ********************************************************** */
  // UNIQUE KEY?
  public static boolean column_unique_constraint_definition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_unique_constraint_definition")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, MysqlTypes.MYSQL_UNIQUE)) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_UNIQUE);
    // The KEY after UNIQUE is optional and its rule always returns true, so UNIQUE alone is a
    // complete unique constraint.
    result_ = result_ && column_unique_constraint_definition_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, MysqlTypes.MYSQL_COLUMN_UNIQUE_CONSTRAINT_DEFINITION, result_);
    return result_;
  }

  // KEY?
  private static boolean column_unique_constraint_definition_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "column_unique_constraint_definition_1")) return false;
    SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_KEY);
    return true;
  }

  /* ********************************************************** */
  // COMMENT eq_opt string_literal
  public static boolean comment_clause(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "comment_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, MysqlTypes.MYSQL_COMMENT)) return false;
    boolean result_;
    boolean pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0, null);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_COMMENT);
    // The clause is pinned on COMMENT. From here the node is built even when what follows is
    // missing or wrong.
    pinned_ = result_;
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, eq_opt(builder_, level_ + 1));
    // pinned_ is tested before result_, so the string literal is still parsed after eq_opt failed.
    // The earlier failure is reported, and parsing resumes at the literal instead of abandoning
    // the clause.
    result_ = pinned_ && SqlGeneratedParserUtil.parseString(builder_, level_ + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, MysqlTypes.MYSQL_COMMENT_CLAUSE, result_, pinned_, null);
    return result_ || pinned_;
  }

  // (CONSTRAINT constraint_name_reference)?
  static boolean constraint_name(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "constraint_name")) return false;
    // This part is optional. The result is ignored and the rule always returns true, consuming
    // nothing when CONSTRAINT is absent.
    constraint_name_0(builder_, level_ + 1);
    return true;
  }

  // (CONSTRAINT constraint_name_reference)
  private static boolean constraint_name_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "constraint_name_0")) return false;
    boolean result_;
    boolean pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0, null);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_CONSTRAINT);
    // The group is pinned on CONSTRAINT, so CONSTRAINT with no usable name after it still
    // succeeds.
    pinned_ = result_;
    result_ = result_ && constraint_name_0_1(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // constraint_name_reference?
  private static boolean constraint_name_0_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "constraint_name_0_1")) return false;
    constraint_name_0_1_0(builder_, level_ + 1);
    return true;
  }

  // constraint_name_reference
  private static boolean constraint_name_0_1_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "constraint_name_0_1_0")) return false;
    boolean result_;
    boolean pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0, null);
    // The name is read only when the next token is not FOREIGN, PRIMARY, UNIQUE or CHECK. In
    // "CONSTRAINT PRIMARY KEY", PRIMARY is left for the constraint body rather than taken as the
    // name. If the check passes but no reference follows, the pin keeps this rule successful and
    // an error is reported.
    result_ = constraint_name_condition(builder_, level_ + 1);
    pinned_ = result_;
    result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CONSTRAINT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, null, result_, pinned_, null);
    return result_ || pinned_;
  }

  // !(FOREIGN | PRIMARY | UNIQUE | CHECK)
  static boolean constraint_name_condition(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "constraint_name_condition")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 16, null);
    result_ = !constraint_name_condition_0(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, null, result_, false, null);
    return result_;
  }

  // FOREIGN | PRIMARY | UNIQUE | CHECK
  private static boolean constraint_name_condition_0(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "constraint_name_condition_0")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    // The alternatives are tried in a different order from the grammar comment above. This does
    // not change the outcome, since each one is a single distinct keyword.
    result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, MysqlTypes.MYSQL_CHECK);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, MysqlTypes.MYSQL_FOREIGN);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, MysqlTypes.MYSQL_PRIMARY);
    if (!result_) result_ = SqlGeneratedParserUtil.consumeTokenFast(builder_, MysqlTypes.MYSQL_UNIQUE);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // CREATE database_schema if_not_exists_clause? catalog_reference create_database_specification*
  public static boolean create_catalog_statement(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_catalog_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, MysqlTypes.MYSQL_CREATE)) return false;
    boolean result_;
    boolean pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0, null);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_CREATE);
    result_ = result_ && database_schema(builder_, level_ + 1);
    result_ = result_ && create_catalog_statement_2(builder_, level_ + 1);
    result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    // The pin comes only after the catalog reference. CREATE followed by anything that does not
    // fit up to that point fails without an error and the section is dropped. CREATE then stays
    // available for the other CREATE statement rules.
    pinned_ = result_;
    result_ = result_ && create_catalog_statement_4(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, MysqlTypes.MYSQL_CREATE_CATALOG_STATEMENT, result_, pinned_, null);
    return result_ || pinned_;
  }

  // if_not_exists_clause?
  private static boolean create_catalog_statement_2(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_catalog_statement_2")) return false;
    // This part is optional. The outcome is ignored and the rule always returns true.
    if_not_exists_clause(builder_, level_ + 1);
    return true;
  }

  // create_database_specification*
  private static boolean create_catalog_statement_4(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_catalog_statement_4")) return false;
    while (true) {
      // The position is recorded on each round so the guard can stop the loop when a specification
      // matched without consuming input. Without this, an empty match would repeat forever.
      int pos_ = SqlGeneratedParserUtil.current_position_(builder_);
      if (!create_database_specification(builder_, level_ + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder_, "create_catalog_statement_4", pos_)) break;
    }
    return true;
  }

  static boolean create_database_specification(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_database_specification")) return false;
    boolean result_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_);
    result_ = default_charset_option(builder_, level_ + 1);
    // Charset is tried before collate, and the first match ends the round. The loop in
    // create_catalog_statement_4 allows any number of either, in any order, including none.
    if (!result_) result_ = default_collate_option(builder_, level_ + 1);
    SqlGeneratedParserUtil.exit_section_(builder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // CREATE definer_clause? EVENT if_not_exists_clause? event_reference on_schedule_clause
  //     on_completion_preserve_clause?
  //     enable_disable_event_clause?
  //     comment_clause?
  //     DO pl_statement
  public static boolean create_event_statement(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_event_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, MysqlTypes.MYSQL_CREATE)) return false;
    boolean result_;
    boolean pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0, null);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_CREATE);
    result_ = result_ && create_event_statement_1(builder_, level_ + 1);
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_EVENT);
    result_ = result_ && create_event_statement_3(builder_, level_ + 1);
    result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, MysqlElementTypes.Extra.MYSQL_EVENT_REFERENCE);
    // The statement is pinned once the event reference is parsed. From then on, every remaining
    // part is tried even after an earlier one failed. Each failure is reported, and the statement
    // node is still produced.
    pinned_ = result_;
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, on_schedule_clause(builder_, level_ + 1));
    result_ = pinned_ && SqlGeneratedParserUtil.report_error_(builder_, create_event_statement_6(builder_, level_ + 1)) && result_;
    result_ = pinned_ && SqlGeneratedParserUtil.report_error_(builder_, create_event_statement_7(builder_, level_ + 1)) && result_;
    result_ = pinned_ && SqlGeneratedParserUtil.report_error_(builder_, create_event_statement_8(builder_, level_ + 1)) && result_;
    // DO is required. If it is missing an error is reported, but pl_statement is still attempted
    // so the body is parsed.
    result_ = pinned_ && SqlGeneratedParserUtil.report_error_(builder_, SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_DO)) && result_;
    result_ = pinned_ && MysqlPlParsing.pl_statement(builder_, level_ + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, MysqlTypes.MYSQL_CREATE_EVENT_STATEMENT, result_, pinned_, null);
    return result_ || pinned_;
  }

  // definer_clause?
  private static boolean create_event_statement_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_event_statement_1")) return false;
    // Each optional wrapper ignores the result of the rule it calls and returns true, so a missing
    // clause never fails the statement.
    definer_clause(builder_, level_ + 1);
    return true;
  }

  // if_not_exists_clause?
  private static boolean create_event_statement_3(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_event_statement_3")) return false;
    if_not_exists_clause(builder_, level_ + 1);
    return true;
  }

  // on_completion_preserve_clause?
  private static boolean create_event_statement_6(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_event_statement_6")) return false;
    on_completion_preserve_clause(builder_, level_ + 1);
    return true;
  }

  // enable_disable_event_clause?
  private static boolean create_event_statement_7(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_event_statement_7")) return false;
    enable_disable_event_clause(builder_, level_ + 1);
    return true;
  }

  // comment_clause?
  private static boolean create_event_statement_8(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_event_statement_8")) return false;
    comment_clause(builder_, level_ + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE create_index_statement_1 INDEX index_reference create_index_statement_4 ON table_index_column_list create_index_statement_7
  public static boolean create_index_statement(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_index_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder_, MysqlTypes.MYSQL_CREATE)) return false;
    boolean result_;
    boolean pinned_;
    PsiBuilder.Marker marker_ = SqlGeneratedParserUtil.enter_section_(builder_, level_, 0, null);
    result_ = SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_CREATE);
    result_ = result_ && create_index_statement_1(builder_, level_ + 1);
    result_ = result_ && SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_INDEX);
    result_ = result_ && SqlGeneratedParserUtil.parseReference(builder_, level_ + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    // The pin point follows the same pattern as the other CREATE rules: after the index reference.
    // A mismatch before this point fails quietly, so other rules starting with CREATE can try the
    // same input.
    pinned_ = result_;
    result_ = result_ && SqlGeneratedParserUtil.report_error_(builder_, create_index_statement_4(builder_, level_ + 1));
    // ON and the column list are each reported separately when missing. The chain continues so
    // that later parts are still parsed.
    result_ = pinned_ && SqlGeneratedParserUtil.report_error_(builder_, SqlGeneratedParserUtil.consumeToken(builder_, MysqlTypes.MYSQL_ON)) && result_;
    result_ = pinned_ && SqlGeneratedParserUtil.report_error_(builder_, MysqlGeneratedParser.table_index_column_list(builder_, level_ + 1)) && result_;
    result_ = pinned_ && create_index_statement_7(builder_, level_ + 1) && result_;
    SqlGeneratedParserUtil.exit_section_(builder_, level_, marker_, MysqlTypes.MYSQL_CREATE_INDEX_STATEMENT, result_, pinned_, null);
    return result_ || pinned_;
  }

  // create_index_statement_1_0?
  private static boolean create_index_statement_1(PsiBuilder builder_, int level_) {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder_, level_, "create_index_statement_1")) return false;
    // The outcome is ignored, so anything that create_index_statement_1_0 does not match leaves
    // the input for INDEX.
    create_index_statement_1_0(builder_, level_ + 1);
    return true;
  }

  /**
   * Grammar rules for MySQL DDL statements (CREATE ... in its various forms) and their helper rules.
   */
  private static boolean create_index_statement_1_0(PsiBuilder b, int l) {
    // The recursion guard makes the rule fail once nesting depth l exceeds the utility's limit, so
    // deeply nested input cannot overflow the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_UNIQUE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_FULLTEXT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_SPATIAL);
    // At most one of UNIQUE, FULLTEXT or SPATIAL is consumed. On failure the section restores the
    // builder position.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_index_statement_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_4")) return false;
    // index_type is optional. Its result is ignored and the rule always succeeds.
    index_type(b, l+1);
    return true;
  }

  private static boolean create_index_statement_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_index_statement_7")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!index_option(b, l + 1)) break;
      // This stops the loop if index_option succeeded without consuming input. Without it an empty
      // match would repeat forever; any number of options, including none, is accepted.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_index_statement_7", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  public static boolean create_server_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_server_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_SERVER);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, MysqlElementTypes.Extra.MYSQL_SERVER_REFERENCE);
    // Pin point: after CREATE SERVER and a name, the statement counts as matched even if the rest
    // is broken. create_statement then stops trying its later alternatives.
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, MysqlTypes.MYSQL_FOREIGN, MysqlTypes.MYSQL_DATA, MysqlTypes.MYSQL_WRAPPER));
    // Once pinned, each remaining part still runs and reports its own error even if an earlier
    // part failed, because p is checked before r. This keeps the tree aligned for the rest of the
    // statement.
    r = p && SqlGeneratedParserUtil.report_error_(b, create_server_statement_6(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_OPTIONS)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, server_option(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_server_statement_10(b, l + 1)) && r;
    // The closing parenthesis is not wrapped in report_error_. Its failure is left to
    // exit_section_, which reports and recovers for the whole pinned section.
    r = p && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_CREATE_SERVER_STATEMENT, r, p, null);
    // A pinned but incomplete statement still returns true, so the caller keeps the partial node
    // and its error markers instead of rolling back.
    return r || p;
  }

  private static boolean create_server_statement_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_server_statement_6")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // "mysql" is matched by token text rather than by a token type. Any other wrapper name must be
    // a string literal.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, "mysql");
    if (!r) r = SqlGeneratedParserUtil.parseString(b, l+1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean create_server_statement_10(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_server_statement_10")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!create_server_statement_10_0(b, l + 1)) break;
      // This loop guard ends the repetition when an iteration consumed nothing. Zero or more ",
      // server_option" pairs are accepted.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_server_statement_10", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  private static boolean create_server_statement_10_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_server_statement_10_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMMA);
    r = r && server_option(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // create_index_statement
  //   | create_catalog_statement
  //   | create_server_statement
  //   | create_table_statement
  //   | create_trigger_statement
  //   | create_user_statement
  //   | create_view_statement
  //   | create_procedure_statement
  //   | create_function_statement
  //   | create_event_statement
  public static boolean create_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_statement")) return false;
    // Every alternative begins with CREATE, so other input is rejected before a section is opened.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, null);
    boolean r;
    // The order of alternatives matters. The first alternative that succeeds or pins wins, so a
    // pinned but broken create_server_statement prevents table, trigger and later rules from being
    // tried.
    r = create_index_statement(b, l + 1);
    if (!r) r = create_catalog_statement(b, l + 1);
    if (!r) r = create_server_statement(b, l + 1);
    if (!r) r = create_table_statement(b, l + 1);
    if (!r) r = create_trigger_statement(b, l + 1);
    if (!r) r = create_user_statement(b, l + 1);
    if (!r) r = create_view_statement(b, l + 1);
    if (!r) r = MysqlPlParsing.create_procedure_statement(b, l + 1);
    if (!r) r = MysqlPlParsing.create_function_statement(b, l + 1);
    if (!r) r = create_event_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_CREATE_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // create_table_as_select_clause_0 create_table_as_select_clause_1 query_expression
  public static boolean create_table_as_select_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_select_clause")) return false;
    // The label is shown in error messages when this clause is expected but not found.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<create table as select clause>");
    boolean r;
    r = create_table_as_select_clause_0(b, l + 1);
    r = r && create_table_as_select_clause_1(b, l + 1);
    // Both leading parts always succeed, so whether the clause matches depends only on
    // query_expression.
    r = r && MysqlDmlParsing.query_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_CREATE_TABLE_AS_SELECT_CLAUSE, r, false, null);
    return r;
  }

  // (IGNORE | REPLACE)?
  private static boolean create_table_as_select_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_select_clause_0")) return false;
    // The keyword is optional. Failing to match IGNORE or REPLACE consumes nothing and still
    // returns true.
    create_table_as_select_clause_0_0(b, l + 1);
    return true;
  }

  // IGNORE | REPLACE
  private static boolean create_table_as_select_clause_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_select_clause_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_IGNORE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_REPLACE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // AS?
  private static boolean create_table_as_select_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_as_select_clause_1")) return false;
    // AS is optional, so the result of consuming it is ignored.
    SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_AS);
    return true;
  }

  /* ********************************************************** */
  // create_table_like_clause_0
  //   | create_table_like_clause_1
  public static boolean create_table_like_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_like_clause")) return false;
    // A LIKE clause can start only with LIKE or "(". Other tokens fail fast, and the label names
    // the clause in the expected-token message.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<create table like clause>", MysqlTypes.MYSQL_LEFT_PAREN, MysqlTypes.MYSQL_LIKE)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<create table like clause>");
    boolean r;
    r = create_table_like_clause_0(b, l + 1);
    if (!r) r = create_table_like_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_CREATE_TABLE_LIKE_CLAUSE, r, false, null);
    return r;
  }

  // LIKE SQL_TABLE_REFERENCE
  private static boolean create_table_like_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_like_clause_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LIKE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LEFT_PAREN LIKE SQL_TABLE_REFERENCE RIGHT_PAREN
  private static boolean create_table_like_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_like_clause_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_LIKE);
    r = r && SqlGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // This form needs the closing parenthesis right after the table reference. Otherwise the whole
    // alternative is rolled back.
    r = r && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // create_table_statement_0 create_table_statement_1 SQL_TABLE_REFERENCE create_table_statement_3
  public static boolean create_table_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    r = create_table_statement_0(b, l + 1);
    r = r && create_table_statement_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // Pin point: once CREATE [TEMPORARY] TABLE and a table name have been read, a bad or missing
    // body still yields a create-table node.
    p = r;
    r = r && create_table_statement_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_CREATE_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // CREATE TABLE | CREATE TEMPORARY TABLE
  private static boolean create_table_statement_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.parseTokens(b, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_TABLE);
    // CREATE TABLE is tried first. The failed section rolls back to CREATE, so the TEMPORARY form
    // can then be matched from the same token.
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_TEMPORARY, MysqlTypes.MYSQL_TABLE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // if_not_exists_clause?
  private static boolean create_table_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_1")) return false;
    if_not_exists_clause(b, l + 1);
    return true;
  }

  // create_table_like_clause
  //   | create_table_statement_3_1
  //   | create_table_statement_3_2
  private static boolean create_table_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The LIKE forms are tried before the element list. "(LIKE" rolls back when LIKE does not
    // follow the parenthesis, so a parenthesised column list still reaches
    // create_table_statement_3_1.
    r = create_table_like_clause(b, l + 1);
    if (!r) r = create_table_statement_3_1(b, l + 1);
    // Without an element list, options and partitions stay optional, but an AS-select clause is
    // required.
    if (!r) r = create_table_statement_3_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_element_list create_table_statement_3_1_1 create_table_statement_3_1_2 create_table_statement_3_1_3
  private static boolean create_table_statement_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_1")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = table_element_list(b, l + 1);
    r = r && create_table_statement_3_1_1(b, l + 1);
    r = r && create_table_statement_3_1_2(b, l + 1);
    // After the element list, table options, partitions and an AS-select clause may each be
    // absent. Only this order is accepted.
    r = r && create_table_statement_3_1_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_option_list?
  private static boolean create_table_statement_3_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_1_1")) return false;
    // Optional: the result is ignored so that a table without options still matches.
    table_option_list(b, l + 1);
    return true;
  }

  // table_partitions_clause?
  private static boolean create_table_statement_3_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_1_2")) return false;
    // Optional: partitions may be absent, and the rule always succeeds.
    table_partitions_clause(b, l + 1);
    return true;
  }

  // create_table_as_select_clause?
  private static boolean create_table_statement_3_1_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_1_3")) return false;
    // Optional: a table element list may be followed by a select, but does not need one.
    create_table_as_select_clause(b, l + 1);
    return true;
  }

  // create_table_statement_3_2_0 create_table_statement_3_2_1 create_table_as_select_clause
  private static boolean create_table_statement_3_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_2")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = create_table_statement_3_2_0(b, l + 1);
    r = r && create_table_statement_3_2_1(b, l + 1);
    r = r && create_table_as_select_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // table_option_list?
  private static boolean create_table_statement_3_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_2_0")) return false;
    table_option_list(b, l + 1);
    return true;
  }

  // table_partitions_clause?
  private static boolean create_table_statement_3_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_table_statement_3_2_1")) return false;
    table_partitions_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE definer_clause?
  //     TRIGGER SQL_TRIGGER_REFERENCE trigger_time trigger_event trigger_on_clause
  //     FOR EACH ROW trigger_order? trigger_body
  public static boolean create_trigger_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_CREATE);
    r = r && create_trigger_statement_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_TRIGGER);
    r = r && SqlGeneratedParserUtil.parseReference(b, l+1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE);
    // Pin point after the trigger name. Everything from trigger_time to trigger_body reports
    // errors but keeps the statement node.
    p = r;
    // The first part after the pin uses r, which equals p here, so it behaves like the following
    // p-guarded steps.
    r = r && SqlGeneratedParserUtil.report_error_(b, trigger_time(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, trigger_event(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, trigger_on_clause(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeTokens(b, -1, MysqlTypes.MYSQL_FOR, MysqlTypes.MYSQL_EACH, MysqlTypes.MYSQL_ROW)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, create_trigger_statement_10(b, l + 1)) && r;
    // As with the server statement, the last part is not wrapped in report_error_. The section
    // exit handles its failure.
    r = p && trigger_body(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_CREATE_TRIGGER_STATEMENT, r, p, null);
    return r || p;
  }

  // definer_clause?
  private static boolean create_trigger_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_1")) return false;
    // An optional definer, so CREATE TRIGGER without DEFINER also parses.
    definer_clause(b, l + 1);
    return true;
  }

  // trigger_order?
  private static boolean create_trigger_statement_10(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_trigger_statement_10")) return false;
    // trigger_order is optional. The rule succeeds whether or not FOLLOWS/PRECEDES-style ordering
    // is present.
    trigger_order(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // CREATE USER user_definition create_user_statement_3
  public static boolean create_user_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MysqlTypes.MYSQL_CREATE, MysqlTypes.MYSQL_USER);
    r = r && user_definition(b, l + 1);
    r = r && create_user_statement_3(b, l + 1);
    // This rule has no pin. If any part fails, the whole section rolls back and create_statement
    // moves on to the remaining alternatives.
    SqlGeneratedParserUtil.exit_section_(b, m, MysqlTypes.MYSQL_CREATE_USER_STATEMENT, r);
    return r;
  }

  // create_user_statement_3_0*
  private static boolean create_user_statement_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_statement_3")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!create_user_statement_3_0(b, l + 1)) break;
      // Zero or more extra ", user_definition" entries are accepted. The guard prevents an endless
      // loop on a match that consumes nothing.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "create_user_statement_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA user_definition
  private static boolean create_user_statement_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_user_statement_3_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COMMA);
    r = r && user_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CREATE or_replace_clause view_definition_tail
  public static boolean create_view_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_view_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_CREATE)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_CREATE);
    r = r && or_replace_clause(b, l + 1);
    r = r && view_definition_tail(b, l + 1);
    // This rule is not pinned. A failure in or_replace_clause or view_definition_tail discards
    // everything consumed since CREATE.
    SqlGeneratedParserUtil.exit_section_(b, m, MysqlTypes.MYSQL_CREATE_VIEW_STATEMENT, r);
    return r;
  }

  static boolean database_schema(PsiBuilder b, int l) {
    // The rule fails as a whole when the guard rejects the current nesting depth l. Every nested
    // call passes l + 1.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "database_schema")) {
      return false;
    }
    // This is a quick check on the next token. It rejects input that starts with anything else
    // before any marker is opened.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", MysqlTypes.MYSQL_DATABASE,
        MysqlTypes.MYSQL_SCHEMA)) {
      return false;
    }
    // DATABASE and SCHEMA are treated as the same keyword. No node type is given, so no node of
    // its own is built around the token.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DATABASE);
    if (!r) {
      r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_SCHEMA);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * <ddl statement>
   * : <create statement>
   * | <drop statement>
   * | <alter statement>
   * | <grant statement>
   * | <revoke statement>
   * | <rename statement>
   * | <set password statement>
   * ;
   */
  public static boolean ddl_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "ddl_statement")) {
      return false;
    }
    // Alternatives are tried in this order and the first one that returns true wins. A drop
    // alternative that has matched its leading keywords returns true even when later parts are
    // missing, so the alternatives after it are not tried.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, "<ddl statement>");
    boolean r = create_statement(b, l + 1);
    if (!r) r = drop_statement(b, l + 1);
    if (!r) r = alter_statement(b, l + 1);
    if (!r) r = grant_statement(b, l + 1);
    if (!r) r = revoke_statement(b, l + 1);
    if (!r) r = rename_statement(b, l + 1);
    if (!r) r = set_password_statement(b, l + 1);
    // When r is false, this section ends without a node. The caller then sees failure and can try
    // its own alternatives.
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_DDL_STATEMENT, r, false, null);
    return r;
  }

  /**
   * DEFAULT? char_or_charset eq_opt charset_ref
   */
  public static boolean default_charset_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_charset_option")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<default charset option>");
    // The grammar makes DEFAULT optional, but this parse step still fails unless the charset
    // keyword follows.
    boolean r = default_charset_option_0(b, l + 1);
    r = r && eq_opt(b, l + 1);
    r = r && MysqlGeneratedParser.charset_ref(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_DEFAULT_CHARSET_OPTION, r, false, null);
    return r;
  }

  // DEFAULT? char_or_charset
  private static boolean default_charset_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_charset_option_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = default_charset_option_0_0(b, l + 1);
    r = r && char_or_charset(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT?
  private static boolean default_charset_option_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_charset_option_0_0")) {
      return false;
    }
    // The result is ignored. An absent DEFAULT is a valid empty match, so this step never fails
    // past the guard.
    SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DEFAULT);
    return true;
  }

  /**
   * DEFAULT value_expression
   */
  public static boolean default_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_clause")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_DEFAULT)) {
      return false;
    }
    // The clause is pinned once DEFAULT is consumed. If the value expression is missing, the error
    // is reported inside this node, and the method still returns true through "r || p".
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DEFAULT);
    boolean p = r;
    r = r && MysqlExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_DEFAULT_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  /**
   * <default collate option>
   * : DEFAULT? COLLATE eq_opt collation_ref
   * ;
   */
  public static boolean default_collate_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_collate_option")) {
      return false;
    }
    // DEFAULT is in the allowed set because it may come before COLLATE. A DEFAULT that is not
    // followed by COLLATE fails in default_collate_option_0, and its section is rolled back so the
    // token is not consumed.
    if (!SqlGeneratedParserUtil
        .nextTokenIs(b, "<default collate option>", MysqlTypes.MYSQL_COLLATE,
            MysqlTypes.MYSQL_DEFAULT)) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, "<default collate option>");
    boolean r = default_collate_option_0(b, l + 1);
    r = r && eq_opt(b, l + 1);
    r = r && MysqlGeneratedParser.collation_ref(b, l + 1);
    SqlGeneratedParserUtil
        .exit_section_(b, l, m, MysqlTypes.MYSQL_DEFAULT_COLLATE_OPTION, r, false, null);
    return r;
  }

  // DEFAULT? COLLATE
  private static boolean default_collate_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_collate_option_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = default_collate_option_0_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_COLLATE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT?
  private static boolean default_collate_option_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_collate_option_0_0")) {
      return false;
    }
    SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DEFAULT);
    return true;
  }

  /**
   * DEFINER OP_EQ ( CURRENT_USER | user_ref )
   */
  public static boolean definer_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "definer_clause")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_DEFINER)) {
      return false;
    }
    // The clause is pinned right after DEFINER. A missing "=" is only reported, and the user part
    // is still parsed.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DEFINER);
    boolean p = r;
    r = r && SqlGeneratedParserUtil
        .report_error_(b, SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_OP_EQ));
    // p comes first so that the user part is parsed even when r already went false on a missing
    // "=". r comes last so that such an error still leaves the clause marked as not fully matched.
    r = p && definer_clause_2(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_DEFINER_CLAUSE, r, p, null);
    return r || p;
  }

  // CURRENT_USER | user_ref
  private static boolean definer_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "definer_clause_2")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // CURRENT_USER is tried first. A user reference is only tried when the next token is not that
    // keyword.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_CURRENT_USER);
    if (!r) r = SqlGeneratedParserUtil
        .parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * <drop behavior>
   * : [RESTRICT | CASCADE]
   * ;
   */
  static boolean drop_behavior(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_behavior")) {
      return false;
    }
    // Its result is ignored. Neither RESTRICT nor CASCADE is required, so this rule matches empty
    // input.
    drop_behavior_0(b, l + 1);
    return true;
  }

  // RESTRICT
  //   | CASCADE
  private static boolean drop_behavior_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_behavior_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_RESTRICT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_CASCADE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /**
   * <drop catalog statement>
   * : DROP database_schema if_exists_clause? catalog_ref
   * ;
   */
  public static boolean drop_catalog_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_catalog_statement")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_DROP)) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DROP);
    // p is set only after DATABASE or SCHEMA. A DROP followed by some other keyword is therefore
    // not pinned here, and drop_statement moves on to its next alternative.
    r = r && database_schema(b, l + 1);
    boolean p = r;
    // The optional IF EXISTS part returns true whenever the recursion guard passes, so
    // report_error_ normally has nothing to report here.
    r = r && SqlGeneratedParserUtil
        .report_error_(b, drop_catalog_statement_2(b, l + 1));
    // Because p comes first, the catalog reference is still parsed after an earlier error. Because
    // r comes last, that earlier error still marks the statement as incomplete.
    r = p && SqlGeneratedParserUtil
        .parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE) && r;
    SqlGeneratedParserUtil
        .exit_section_(b, l, m, MysqlTypes.MYSQL_DROP_CATALOG_STATEMENT, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_catalog_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_catalog_statement_2")) {
      return false;
    }
    // The result is ignored because IF EXISTS is optional. This wrapper returns true whenever the
    // recursion guard passes.
    if_exists_clause(b, l + 1);
    return true;
  }

  /**
   * DROP EVENT if_exists_clause? event_ref
   */
  public static boolean drop_event_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_event_statement")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_DROP)) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // p follows whether the DROP EVENT keyword pair matched. Every later part is parsed only under
    // the pin.
    boolean r = SqlGeneratedParserUtil
        .consumeTokens(b, 2, MysqlTypes.MYSQL_DROP, MysqlTypes.MYSQL_EVENT);
    boolean p = r;
    r = r && SqlGeneratedParserUtil
        .report_error_(b, drop_event_statement_2(b, l + 1));
    r = p && SqlGeneratedParserUtil
        .parseReference(b, l + 1, MysqlElementTypes.Extra.MYSQL_EVENT_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_DROP_EVENT_STATEMENT, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_event_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_event_statement_2")) {
      return false;
    }
    if_exists_clause(b, l + 1);
    return true;
  }

  /**
   * DROP FUNCTION if_exists_clause? function_ref
   */
  public static boolean drop_function_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_function_statement")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_DROP)) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil
        .consumeTokens(b, 2, MysqlTypes.MYSQL_DROP, MysqlTypes.MYSQL_FUNCTION);
    boolean p = r;
    r = r && SqlGeneratedParserUtil
        .report_error_(b, drop_function_statement_2(b, l + 1));
    r = p && SqlGeneratedParserUtil
        .parseReference(b, l + 1, SqlCompositeElementTypes.SQL_FUNCTION_REFERENCE) && r;
    SqlGeneratedParserUtil
        .exit_section_(b, l, m, MysqlTypes.MYSQL_DROP_FUNCTION_STATEMENT, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_function_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_function_statement_2")) {
      return false;
    }
    if_exists_clause(b, l + 1);
    return true;
  }

  /**
   * <drop index statement>
   * : DROP INDEX index_ref ON table_ref
   * ;
   */
  public static boolean drop_index_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_index_statement")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_DROP)) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // The statement is pinned on DROP INDEX. After that, a missing index reference, ON or table
    // reference is each reported on its own, and parsing goes on to the next part.
    boolean r = SqlGeneratedParserUtil
        .consumeTokens(b, 2, MysqlTypes.MYSQL_DROP, MysqlTypes.MYSQL_INDEX);
    boolean p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil
        .parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE));
    // ON is looked for even if the index reference failed, so a later table reference can still be
    // recognised.
    r = p && SqlGeneratedParserUtil
        .report_error_(b, SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_ON)) && r;
    r = p && SqlGeneratedParserUtil
        .parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_DROP_INDEX_STATEMENT, r, p, null);
    return r || p;
  }

  /**
   * DROP PROCEDURE if_exists_clause? procedure_ref
   */
  public static boolean drop_procedure_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_procedure_statement")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_DROP)) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil
        .consumeTokens(b, 2, MysqlTypes.MYSQL_DROP, MysqlTypes.MYSQL_PROCEDURE);
    boolean p = r;
    r = r && SqlGeneratedParserUtil
        .report_error_(b, drop_procedure_statement_2(b, l + 1));
    r = p && SqlGeneratedParserUtil
        .parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PROCEDURE_REFERENCE) && r;
    SqlGeneratedParserUtil
        .exit_section_(b, l, m, MysqlTypes.MYSQL_DROP_PROCEDURE_STATEMENT, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_procedure_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_procedure_statement_2")) {
      return false;
    }
    if_exists_clause(b, l + 1);
    return true;
  }

  /**
   * DROP SERVER if_exists_clause? server_ref
   */
  public static boolean drop_server_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_server_statement")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_DROP)) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil
        .consumeTokens(b, 2, MysqlTypes.MYSQL_DROP, MysqlTypes.MYSQL_SERVER);
    boolean p = r;
    r = r && SqlGeneratedParserUtil
        .report_error_(b, drop_server_statement_2(b, l + 1));
    r = p && SqlGeneratedParserUtil
        .parseReference(b, l + 1, MysqlElementTypes.Extra.MYSQL_SERVER_REFERENCE) && r;
    SqlGeneratedParserUtil
        .exit_section_(b, l, m, MysqlTypes.MYSQL_DROP_SERVER_STATEMENT, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_server_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_server_statement_2")) {
      return false;
    }
    if_exists_clause(b, l + 1);
    return true;
  }

  /**
   * <drop statement>
   * : <drop index statement>
   * | <drop catalog statement>
   * | <drop table statement>
   * | <drop trigger statement>
   * | <drop view statement>
   * | <drop event statement>
   * | <drop procedure statement>
   * | <drop function statement>
   * | <drop server statement>
   * | <drop user statement>
   * ;
   */
  public static boolean drop_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_statement")) {
      return false;
    }
    // Every alternative begins with DROP, so checking for it once here avoids opening a section
    // for input that cannot match.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_DROP)) {
      return false;
    }
    // Each alternative pins only after its own distinguishing keyword. For that reason the order
    // below matters only among rules that share those keywords. A rule that pinned on DROP alone
    // would stop the chain at that rule.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 1, null);
    boolean r = drop_index_statement(b, l + 1);
    if (!r) r = drop_catalog_statement(b, l + 1);
    if (!r) r = drop_table_statement(b, l + 1);
    if (!r) r = drop_trigger_statement(b, l + 1);
    if (!r) r = drop_view_statement(b, l + 1);
    if (!r) r = drop_event_statement(b, l + 1);
    if (!r) r = drop_procedure_statement(b, l + 1);
    if (!r) r = drop_function_statement(b, l + 1);
    if (!r) r = drop_server_statement(b, l + 1);
    if (!r) r = drop_user_statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MysqlTypes.MYSQL_DROP_STATEMENT, r, false, null);
    return r;
  }

  /**
   * <drop table statement>
   * : DROP TEMPORARY? TABLE if_exists_clause? <table ref list> <drop behavior>
   * ;
   */
  public static boolean drop_table_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_DROP)) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_DROP);
    r = r && drop_table_statement_1(b, l + 1);
    // The pin comes after "TEMPORARY? TABLE". For "DROP TEMPORARY" with no TABLE,
    // drop_table_statement_1 rolls back the TEMPORARY it consumed, and the whole statement fails
    // without being pinned.
    boolean p = r;
    r = r && SqlGeneratedParserUtil
        .report_error_(b, drop_table_statement_2(b, l + 1));
    // The table list is required, and its absence is reported. The drop behavior that follows
    // never fails past the recursion guard.
    r = p && SqlGeneratedParserUtil
        .report_error_(b, MysqlOtherParsing.table_ref_list(b, l + 1)) && r;
    r = p && drop_behavior(b, l + 1) && r;
    SqlGeneratedParserUtil
        .exit_section_(b, l, m, MysqlTypes.MYSQL_DROP_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // TEMPORARY? TABLE
  private static boolean drop_table_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_1")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // This step always returns true unless the recursion guard stops it, so the success of this
    // section depends only on TABLE.
    boolean r = drop_table_statement_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_TABLE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // TEMPORARY?
  private static boolean drop_table_statement_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_1_0")) {
      return false;
    }
    // The result is ignored, since TEMPORARY is optional.
    SqlGeneratedParserUtil.consumeToken(b, MysqlTypes.MYSQL_TEMPORARY);
    return true;
  }

  // if_exists_clause?
  private static boolean drop_table_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_table_statement_2")) {
      return false;
    }
    if_exists_clause(b, l + 1);
    return true;
  }

  /**
   * DROP TRIGGER if_exists_clause? trigger_ref
   */
  public static boolean drop_trigger_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_trigger_statement")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MysqlTypes.MYSQL_DROP)) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // This follows the same pattern as the other DROP forms. The statement is pinned on the
    // keyword pair, IF EXISTS is optional, and a missing trigger reference is reported inside the
    // node, so the method still returns true.
    boolean r = SqlGeneratedParserUtil
        .consumeTokens(b, 2, MysqlTypes.MYSQL_DROP, MysqlTypes.MYSQL_TRIGGER);
    boolean p = r;
    r = r && SqlGeneratedParserUtil
        .report_error_(b, drop_trigger_statement_2(b, l + 1));
    r = p && SqlGeneratedParserUtil
        .parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TRIGGER_REFERENCE) && r;
    SqlGeneratedParserUtil
        .exit_section_(b, l, m, MysqlTypes.MYSQL_DROP_TRIGGER_STATEMENT, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_trigger_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "drop_trigger_statement_2")) {
      return false;
    }
    if_exists_clause(b, l + 1);
    return true;
  }

  /**
   * Parsing rules for MySQL DDL statements. In each method, l is the nesting depth checked by
   * recursion_guard_, r is whether the rule has matched so far, and p is whether it is pinned. Once
   * a rule is pinned, later failures are reported as errors but the rule still counts as parsed.
   */

  public static boolean drop_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    // The rule only commits when both DROP and USER match. A DROP followed by another keyword
    // returns false with nothing consumed, so other DROP rules can try it.
    r = consumeTokens(b, 2, MYSQL_DROP, MYSQL_USER);
    p = r;
    r = r && report_error_(b, parseReference(b, l + 1, SQL_USER_REFERENCE));
    // Because p comes first, the optional reference list is still parsed once DROP USER is pinned,
    // even if the first reference failed. Putting r first would skip the rest after a single
    // error.
    r = p && drop_user_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_DROP_USER_STATEMENT, r, p, null);
    // A pinned but broken statement returns true, so the caller keeps the partial DROP_USER node
    // and does not backtrack.
    return r || p;
  }

  @SuppressWarnings("UnusedAssignment")
  private static boolean drop_user_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!drop_user_statement_3_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeds without advancing, which would otherwise repeat
      // forever. Zero extra references is valid, so the method always returns true.
      if (!empty_element_parsed_guard_(b, "drop_user_statement_3", c)) break;
    }
    return true;
  }

  // ',' (reference)
  private static boolean drop_user_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_user_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_COMMA);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    // If the comma is not followed by a reference, the marker rolls back and leaves the comma for
    // the enclosing rule.
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean drop_view_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement")) return false;
    if (!nextTokenIs(b, MYSQL_DROP)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r;
    boolean p;
    r = consumeTokens(b, 2, MYSQL_DROP, MYSQL_VIEW);
    p = r;
    r = r && report_error_(b, drop_view_statement_2(b, l + 1));
    // Each later part is guarded by p, not r, so errors in IF EXISTS or the name do not stop
    // parsing the list and drop_behavior.
    r = p && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE)) && r;
    r = p && report_error_(b, drop_view_statement_4(b, l + 1)) && r;
    // The last part is not wrapped in report_error_. Its failure is left to exit_section_, which
    // receives r and p.
    r = p && drop_behavior(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_DROP_VIEW_STATEMENT, r, p, null);
    return r || p;
  }

  // if_exists_clause?
  private static boolean drop_view_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_2")) return false;
    if_exists_clause(b, l + 1);
    return true;
  }

  // ( ',' (reference))*
  @SuppressWarnings("UnusedAssignment")
  private static boolean drop_view_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!drop_view_statement_4_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "drop_view_statement_4", c)) break;
    }
    return true;
  }

  // ',' (reference)
  private static boolean drop_view_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "drop_view_statement_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_COMMA);
    r = r && parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISABLE (ON SLAVE)? | ENABLE
  static boolean enable_disable_event_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_event_clause")) return false;
    // Fails at once on any token other than DISABLE or ENABLE, before a marker is opened.
    if (!nextTokenIs(b, "", MYSQL_DISABLE, MYSQL_ENABLE)) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ENABLE is tried first. Otherwise DISABLE is parsed, followed by an optional ON SLAVE.
    r = consumeToken(b, MYSQL_ENABLE);
    if (!r) r = enable_disable_event_clause_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DISABLE (ON SLAVE)?
  private static boolean enable_disable_event_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_event_clause_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_DISABLE);
    r = r && enable_disable_event_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ON SLAVE)?
  private static boolean enable_disable_event_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "enable_disable_event_clause_1_1")) return false;
    // Pin 0 makes the pair all-or-nothing: ON without SLAVE is rolled back. The result is ignored
    // because the pair is optional.
    parseTokens(b, 0, MYSQL_ON, MYSQL_SLAVE);
    return true;
  }

  // STORAGE? ENGINE '='? identifier
  public static boolean engine_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "engine_option")) return false;
    // STORAGE is accepted as a first token because it is optional before ENGINE.
    if (!nextTokenIs(b, "<engine option>", MYSQL_ENGINE, MYSQL_STORAGE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, 0, "<engine option>");
    r = engine_option_0(b, l + 1);
    r = r && eq_opt(b, l + 1);
    r = r && consumeIdentifier(b, l + 1);
    // Unpinned, so a partial match such as ENGINE = with no identifier rolls back completely.
    exit_section_(b, l, m, MYSQL_ENGINE_OPTION, r, false, null);
    return r;
  }

  // STORAGE? ENGINE
  private static boolean engine_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "engine_option_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = engine_option_0_0(b, l + 1);
    r = r && consumeToken(b, MYSQL_ENGINE);
    exit_section_(b, m, null, r);
    return r;
  }

  // STORAGE?
  private static boolean engine_option_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "engine_option_0_0")) return false;
    consumeToken(b, MYSQL_STORAGE);
    return true;
  }

  // '='?
  static boolean eq_opt(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "eq_opt")) return false;
    consumeToken(b, MYSQL_OP_EQ);
    return true;
  }

  // ON UPDATE (CURRENT_TIMESTAMP (length_definition)? | <value expression>)
  static boolean extra_timestamp_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_timestamp_option")) return false;
    if (!nextTokenIs(b, MYSQL_ON)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_ON, MYSQL_UPDATE);
    r = r && extra_timestamp_option_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT_TIMESTAMP (length_definition)? |
  //   <value expression>
  private static boolean extra_timestamp_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_timestamp_option_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = extra_timestamp_option_2_0(b, l + 1);
    // CURRENT_TIMESTAMP is tried first so that an optional length is attached to it. On failure
    // its marker rolls back, and the value expression starts again right after ON UPDATE.
    if (!r) r = MysqlExpressionParsing.value_expression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CURRENT_TIMESTAMP (length_definition)?
  private static boolean extra_timestamp_option_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_timestamp_option_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_CURRENT_TIMESTAMP);
    r = r && extra_timestamp_option_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (length_definition)?
  private static boolean extra_timestamp_option_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "extra_timestamp_option_2_0_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // <constraint>? FOREIGN KEY <pk/fk/index name>? column list as index/ref list <fk references clause>
  public static boolean foreign_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition")) return false;
    // CONSTRAINT is accepted here because a constraint name can come before FOREIGN.
    if (!nextTokenIs(b, "<constraint>", MYSQL_CONSTRAINT, MYSQL_FOREIGN)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, 0, "<constraint>");
    r = constraint_name(b, l + 1);
    // Pin 1 means FOREIGN alone commits the definition. A missing KEY becomes an error rather than
    // a rollback, so everything after FOREIGN is parsed as a foreign key.
    r = r && consumeTokens(b, 1, MYSQL_FOREIGN, MYSQL_KEY);
    p = r;
    r = r && report_error_(b, foreign_key_definition_3(b, l + 1));
    r = p && report_error_(b, MysqlGeneratedParser.index_column_list_as_ref_list(b, l + 1)) && r;
    r = p && foreign_key_references_clause(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_FOREIGN_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // pk/fk/index name?
  private static boolean foreign_key_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_definition_3")) return false;
    pk_fk_index_name(b, l + 1);
    return true;
  }

  // REFERENCES <index/table column list>
  //     match type clause?
  //     action rule option?
  //     action rule option?
  static boolean foreign_key_references_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause")) return false;
    if (!nextTokenIs(b, MYSQL_REFERENCES)) return false;
    boolean r;
    boolean p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, MYSQL_REFERENCES);
    p = r;
    r = r && report_error_(b, MysqlGeneratedParser.table_index_column_list(b, l + 1));
    r = p && report_error_(b, foreign_key_references_clause_2(b, l + 1)) && r;
    r = p && foreign_key_references_clause_3(b, l + 1) && r;
    // A null element type adds no node of its own, so the REFERENCES tokens become children of the
    // enclosing foreign-key node.
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // match type clause?
  private static boolean foreign_key_references_clause_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_2")) return false;
    match_type_clause(b, l + 1);
    return true;
  }

  // action rule option?
  //     action rule option?
  private static boolean foreign_key_references_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_3")) return false;
    // Allows zero, one or two action rule options. A second one is only tried after a first has
    // matched.
    foreign_key_references_clause_3_0(b, l + 1);
    return true;
  }

  // action rule option
  //     action rule option?
  private static boolean foreign_key_references_clause_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = action_rule_option(b, l + 1);
    r = r && foreign_key_references_clause_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // action rule option?
  private static boolean foreign_key_references_clause_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "foreign_key_references_clause_3_0_1")) return false;
    action_rule_option(b, l + 1);
    return true;
  }

  // NATIONAL? <type element national>
  static boolean general_type_element_char(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_type_element_char")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = general_type_element_char_0(b, l + 1);
    r = r && type_element_national(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NATIONAL?
  private static boolean general_type_element_char_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "general_type_element_char_0")) return false;
    consumeToken(b, MYSQL_NATIONAL);
    return true;
  }

  // privilege list <grant target clause> TO <user specification list> grant ssl option clause? <grant with clause>?
  static boolean grant_general_variant(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_general_variant")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = privilege_list(b, l + 1);
    r = r && grant_target_clause(b, l + 1);
    r = r && consumeToken(b, MYSQL_TO);
    r = r && user_specification_list(b, l + 1);
    // Unpinned. If any required part fails, the whole variant rolls back with no tokens consumed.
    r = r && grant_general_variant_4(b, l + 1);
    r = r && grant_general_variant_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // grant ssl option clause?
  private static boolean grant_general_variant_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_general_variant_4")) return false;
    grant_ssl_option_clause(b, l + 1);
    return true;
  }

  // grant with clause?
  private static boolean grant_general_variant_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_general_variant_5")) return false;
    grant_with_clause(b, l + 1);
    return true;
  }

  // GRANT OPTION |
  //   MAX_QUERIES_PER_HOUR t_num|
  //   MAX_UPDATES_PER_HOUR t_num|
  //   MAX_CONNECTIONS_PER_HOUR t_num|
  //   MAX_USER_CONNECTIONS t_num
  public static boolean grant_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_option")) return false;
    // There is no lookahead check, so every alternative is tried in turn. Each one starts with a
    // different keyword.
    Marker m = enter_section_(b, l, 0, "<grant option>");
    boolean r;
    // GRANT OPTION is matched as one unit. A lone GRANT rolls back before the numeric limit
    // options are tried.
    r = parseTokens(b, 0, MYSQL_GRANT, MYSQL_OPTION);
    if (!r) r = grant_option_1(b, l + 1);
    if (!r) r = grant_option_2(b, l + 1);
    if (!r) r = grant_option_3(b, l + 1);
    if (!r) r = grant_option_4(b, l + 1);
    exit_section_(b, l, m, MYSQL_GRANT_OPTION, r, false, null);
    return r;
  }

  // MAX_QUERIES_PER_HOUR t_num
  private static boolean grant_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_option_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_MAX_QUERIES_PER_HOUR);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAX_UPDATES_PER_HOUR t_num
  private static boolean grant_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_option_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_MAX_UPDATES_PER_HOUR);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAX_CONNECTIONS_PER_HOUR t_num
  private static boolean grant_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_option_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_MAX_CONNECTIONS_PER_HOUR);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // MAX_USER_CONNECTIONS t_num
  private static boolean grant_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_option_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_MAX_USER_CONNECTIONS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PROXY ON <user specification> TO <user specification list> WITH GRANT OPTION
  static boolean grant_proxy_variant(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_proxy_variant")) return false;
    if (!nextTokenIs(b, MYSQL_PROXY)) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_PROXY, MYSQL_ON);
    r = r && user_specification(b, l + 1);
    r = r && consumeToken(b, MYSQL_TO);
    r = r && user_specification_list(b, l + 1);
    // All three of WITH GRANT OPTION are required for the proxy form.
    r = r && consumeTokens(b, 0, MYSQL_WITH, MYSQL_GRANT, MYSQL_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * This file holds one slice of the MySQL DDL parser: the grant, index, match and
   * length rules. Each rule is a static parse function that takes the builder and a
   * recursion level, and the rules below call helpers that live in other slices.
   *
   * Members used here but declared elsewhere:
   *   public static boolean comment_clause(PsiBuilder builder, int level)
   *   static boolean eq_opt(PsiBuilder builder, int level)
   *   static boolean grant_general_variant(PsiBuilder builder, int level)
   *   public static boolean grant_option(PsiBuilder builder, int level)
   *   static boolean grant_proxy_variant(PsiBuilder builder, int level)
   *   public static boolean ssl_option(PsiBuilder builder, int level)
   */
  // REQUIRE (NONE | ssl_option ([AND] ssl_option) *)
  public static boolean grant_ssl_option_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_ssl_option_clause")) return false;
    // This checks the keyword before opening a marker, so other tokens fail fast without a
    // section.
    if (!nextTokenIs(builder, MYSQL_REQUIRE)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, null);
    r = consumeToken(builder, MYSQL_REQUIRE);
    // Pinned on REQUIRE: once it is consumed, the rule returns true even if the rest fails. The
    // error is reported inside this clause instead of backtracking to another alternative.
    p = r; // pin = 1
    r = r && grant_ssl_option_clause_1(builder, level + 1);
    exit_section_(builder, level, m, MYSQL_GRANT_SSL_OPTION_CLAUSE, r, p, null);
    return r || p;
  }

  // NONE | ssl_option ([AND] ssl_option) *
  private static boolean grant_ssl_option_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_ssl_option_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // NONE is tried first, and any other input must start with an ssl_option.
    r = consumeToken(builder, MYSQL_NONE);
    if (!r) r = grant_ssl_option_clause_1_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // ssl_option ([AND] ssl_option) *
  private static boolean grant_ssl_option_clause_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_ssl_option_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = ssl_option(builder, level + 1);
    r = r && grant_ssl_option_clause_1_1_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // ([AND] ssl_option) *
  private static boolean grant_ssl_option_clause_1_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_ssl_option_clause_1_1_1")) return false;
    while (true) {
      int c = current_position_(builder);
      if (!grant_ssl_option_clause_1_1_1_0(builder, level + 1)) break;
      // The loop stops if an iteration succeeded without moving the position, which guards against
      // looping forever on an empty match.
      if (!empty_element_parsed_guard_(builder, "grant_ssl_option_clause_1_1_1", c)) break;
    }
    return true;
  }

  // [AND] ssl_option
  private static boolean grant_ssl_option_clause_1_1_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_ssl_option_clause_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = grant_ssl_option_clause_1_1_1_0_0(builder, level + 1);
    r = r && ssl_option(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [AND]
  private static boolean grant_ssl_option_clause_1_1_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_ssl_option_clause_1_1_1_0_0")) return false;
    // The result is ignored, so "a AND b" and "a b" are both accepted between options.
    consumeToken(builder, MYSQL_AND);
    return true;
  }

  // GRANT (grant_proxy_variant | grant_general_variant)
  public static boolean grant_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_statement")) return false;
    if (!nextTokenIs(builder, MYSQL_GRANT)) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_GRANT);
    r = r && grant_statement_1(builder, level + 1);
    exit_section_(builder, m, MYSQL_GRANT_STATEMENT, r);
    return r;
  }

  // proxy_variant | general_variant
  private static boolean grant_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // The proxy variant is tried before the general one, and the first match wins.
    r = grant_proxy_variant(builder, level + 1);
    if (!r) r = grant_general_variant(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // ON target
  static boolean grant_target_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_target_clause")) return false;
    if (!nextTokenIs(builder, MYSQL_ON)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, null);
    r = consumeToken(builder, MYSQL_ON);
    // Pinned on ON, so a missing or bad target after ON is an error inside this clause. It passes
    // no element type, so no node of its own is made.
    p = r; // pin = 1
    r = r && grant_target_clause_1(builder, level + 1);
    exit_section_(builder, level, m, null, r, p, null);
    return r || p;
  }

  // TABLE table_reference
  // | FUNCTION function_reference
  // | PROCEDURE procedure_reference
  // | reference
  private static boolean grant_target_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_target_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = grant_target_clause_1_0(builder, level + 1);
    if (!r) r = grant_target_clause_1_1(builder, level + 1);
    if (!r) r = grant_target_clause_1_2(builder, level + 1);
    // The plain reference is tried last, so TABLE, FUNCTION and PROCEDURE are each read as a
    // keyword with its own reference type before the generic fallback.
    if (!r) r = parseReference(builder, level + 1, SQL_REFERENCE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // TABLE table_reference
  private static boolean grant_target_clause_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_target_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_TABLE);
    r = r && parseReference(builder, level + 1, SQL_TABLE_REFERENCE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // FUNCTION function_reference
  private static boolean grant_target_clause_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_target_clause_1_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_FUNCTION);
    r = r && parseReference(builder, level + 1, SQL_FUNCTION_REFERENCE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // PROCEDURE procedure_reference
  private static boolean grant_target_clause_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_target_clause_1_2")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_PROCEDURE);
    r = r && parseReference(builder, level + 1, SQL_PROCEDURE_REFERENCE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // WITH grant_option *
  public static boolean grant_with_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_with_clause")) return false;
    if (!nextTokenIs(builder, MYSQL_WITH)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, null);
    r = consumeToken(builder, MYSQL_WITH);
    // Pinned on WITH. Once it is consumed, failures in the options are reported here rather than
    // handed back to the caller.
    p = r; // pin = 1
    r = r && grant_with_clause_1(builder, level + 1);
    exit_section_(builder, level, m, MYSQL_GRANT_WITH_CLAUSE, r, p, null);
    return r || p;
  }

  // grant_option *
  private static boolean grant_with_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "grant_with_clause_1")) return false;
    while (true) {
      int c = current_position_(builder);
      if (!grant_option(builder, level + 1)) break;
      // Same empty-match guard. Zero options is allowed, so a bare WITH still forms the clause.
      if (!empty_element_parsed_guard_(builder, "grant_with_clause_1", c)) break;
    }
    return true;
  }

  /*
     if_exists: IF EXISTS
   */
  public static boolean if_exists_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "if_exists_clause")) return false;
    if (!nextTokenIs(builder, MYSQL_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, null);
    // The 1 pins on IF, so "IF" without "EXISTS" still yields the clause and an error is reported
    // at the missing keyword.
    r = consumeTokens(builder, 1, MYSQL_IF, MYSQL_EXISTS);
    p = r; // pin = 1
    exit_section_(builder, level, m, MYSQL_IF_EXISTS_CLAUSE, r, p, null);
    return r || p;
  }

  /*
     if_not_exists: IF NOT EXISTS
   */
  static boolean if_not_exists_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "if_not_exists_clause")) return false;
    if (!nextTokenIs(builder, MYSQL_IF)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, null);
    // Also pinned on IF, so "IF EXISTS" here succeeds with an error at the missing NOT. The null
    // element type below means no node of its own is made.
    r = consumeTokens(builder, 1, MYSQL_IF, MYSQL_NOT, MYSQL_EXISTS);
    p = r; // pin = 1
    exit_section_(builder, level, m, null, r, p, null);
    return r || p;
  }

  /*
     index_definition: [FULLTEXT | SPATIAL] [INDEX | KEY] [!USING index_reference] [index_type]
                       index_column_list index_option *
   */
  public static boolean index_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_definition")) return false;
    boolean r;
    // The section is opened with a label rather than a keyword check because the definition may
    // start with any of its optional parts or with the column list itself.
    Marker m = enter_section_(builder, level, _NONE_, "<index definition>");
    r = index_definition_0(builder, level + 1);
    r = r && index_definition_1(builder, level + 1);
    r = r && index_definition_2(builder, level + 1);
    r = r && index_definition_3(builder, level + 1);
    // The column list is the only required part. Every step before it returns true whether or not
    // it consumed anything.
    r = r && MysqlGeneratedParser.index_column_list_as_ref_list(builder, level + 1);
    r = r && index_definition_5(builder, level + 1);
    // No pin, so a failed column list rolls back the whole definition.
    exit_section_(builder, level, m, MYSQL_INDEX_DEFINITION, r, false, null);
    return r;
  }

  // [FULLTEXT | SPATIAL]
  private static boolean index_definition_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_definition_0")) return false;
    // The result is discarded, which makes the FULLTEXT/SPATIAL prefix optional.
    index_definition_0_0(builder, level + 1);
    return true;
  }

  // FULLTEXT | SPATIAL
  private static boolean index_definition_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_definition_0_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_FULLTEXT);
    if (!r) r = consumeToken(builder, MYSQL_SPATIAL);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [INDEX | KEY]
  private static boolean index_definition_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_definition_1")) return false;
    // The result is discarded, which makes INDEX or KEY optional.
    index_definition_1_0(builder, level + 1);
    return true;
  }

  // INDEX | KEY
  private static boolean index_definition_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_definition_1_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_INDEX);
    if (!r) r = consumeToken(builder, MYSQL_KEY);
    exit_section_(builder, m, null, r);
    return r;
  }

  // [!USING index_reference]
  private static boolean index_definition_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_definition_2")) return false;
    // The result is discarded, so an index name is optional.
    index_definition_2_0(builder, level + 1);
    return true;
  }

  // !USING index_reference
  private static boolean index_definition_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_definition_2_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // USING is only checked here, not kept, since the _NOT_ section succeeds only when USING is
    // absent. This stops "USING BTREE" from being read as an index name, so it falls through to
    // index_type.
    r = index_definition_2_0_0(builder, level + 1);
    r = r && parseReference(builder, level + 1, SQL_INDEX_REFERENCE);
    exit_section_(builder, m, null, r);
    return r;
  }

  // !(USING)
  private static boolean index_definition_2_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_definition_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(builder, level, _NOT_, null);
    r = !consumeToken(builder, MYSQL_USING);
    exit_section_(builder, level, m, null, r, false, null);
    return r;
  }

  // [index_type]
  private static boolean index_definition_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_definition_3")) return false;
    // The result is discarded, so the leading USING type is optional.
    index_type(builder, level + 1);
    return true;
  }

  // index_option *
  private static boolean index_definition_5(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_definition_5")) return false;
    while (true) {
      int c = current_position_(builder);
      if (!index_option(builder, level + 1)) break;
      // Same guard. Because index_option includes index_type, a USING type can appear both before
      // the column list and after it.
      if (!empty_element_parsed_guard_(builder, "index_definition_5", c)) break;
    }
    return true;
  }

  /*
     index_option: KEY_BLOCK_SIZE [=] value_expression
                 | index_type
                 | WITH PARSER parser_name
                 | comment_clause
   */
  static boolean index_option(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_option")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = index_option_0(builder, level + 1);
    if (!r) r = index_type(builder, level + 1);
    if (!r) r = index_option_2(builder, level + 1);
    if (!r) r = comment_clause(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // KEY_BLOCK_SIZE [=] value_expression
  private static boolean index_option_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_option_0")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_KEY_BLOCK_SIZE);
    // eq_opt makes the "=" optional: "KEY_BLOCK_SIZE = 8" and "KEY_BLOCK_SIZE 8" both parse.
    r = r && eq_opt(builder, level + 1);
    r = r && MysqlExpressionParsing.value_expression(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // WITH PARSER parser_name
  private static boolean index_option_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_option_2")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    // Pin 0 means "WITH" without "PARSER" fails the whole alternative and is rolled back, so the
    // remaining index_option alternatives can still be tried.
    r = consumeTokens(builder, 0, MYSQL_WITH, MYSQL_PARSER);
    r = r && consumeIdentifier(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  /*
     index_type: USING BTREE
               | USING HASH
   */
  static boolean index_type(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_type")) return false;
    // This checks for USING before opening a section, so a non-matching token returns false with
    // no marker created.
    if (!nextTokenIs(builder, MYSQL_USING)) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_USING);
    r = r && index_type_1(builder, level + 1);
    exit_section_(builder, m, null, r);
    return r;
  }

  // BTREE | HASH
  private static boolean index_type_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "index_type_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_BTREE);
    if (!r) r = consumeToken(builder, MYSQL_HASH);
    exit_section_(builder, m, null, r);
    return r;
  }

  /*
     length_definition: '(' NUM ')'
   */
  static boolean length_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "length_definition")) return false;
    if (!nextTokenIs(builder, MYSQL_LEFT_PAREN)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, null);
    r = consumeToken(builder, MYSQL_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ records a missing number as an error in place rather than failing the rule,
    // which keeps the parse going toward ")".
    r = r && report_error_(builder, parseNumber(builder, level + 1));
    // The closing paren is tried even when the number failed, because p stays true. So "( )"
    // reports the missing number, still consumes ")", and the rule returns true through the pin.
    r = p && consumeToken(builder, MYSQL_RIGHT_PAREN) && r;
    exit_section_(builder, level, m, null, r, p, null);
    return r || p;
  }

  /*
     match_type: MATCH (FULL | PARTIAL | SIMPLE)
   */
  public static boolean match_type_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "match_type_clause")) return false;
    if (!nextTokenIs(builder, MYSQL_MATCH)) return false;
    boolean r, p;
    Marker m = enter_section_(builder, level, _NONE_, null);
    r = consumeToken(builder, MYSQL_MATCH);
    // Pinned on MATCH, so "MATCH" followed by anything other than FULL, PARTIAL or SIMPLE is
    // reported here and the clause still returns true.
    p = r; // pin = 1
    r = r && match_type_clause_1(builder, level + 1);
    exit_section_(builder, level, m, MYSQL_MATCH_TYPE_CLAUSE, r, p, null);
    return r || p;
  }

  // FULL | PARTIAL | SIMPLE
  private static boolean match_type_clause_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "match_type_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(builder);
    r = consumeToken(builder, MYSQL_FULL);
    if (!r) r = consumeToken(builder, MYSQL_PARTIAL);
    if (!r) r = consumeToken(builder, MYSQL_SIMPLE);
    exit_section_(builder, m, null, r);
    return r;
  }

   // Rule methods of the MySQL DDL parser for column definitions, ON COMPLETION and ON SCHEDULE
   // clauses, OR REPLACE, and the table options.

  /* ********************************************************** */
  // MAXVALUE | value_expression
  static boolean maxvalue_or_value(PsiBuilder b, int l) {
    // Returns false once the nesting level l exceeds the recursion limit, which bounds stack depth
    // on deeply nested input.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "maxvalue_or_value")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // MAXVALUE is tried before any expression, so that keyword is always taken as the bare
    // MAXVALUE form.
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MAXVALUE);
    if (!r) r = MysqlExpressionParsing.value_expression(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // column_name_condition <<_id>> type_element ( column_option )*
  static boolean meta_column_definition(PsiBuilder b, int l, GeneratedParserUtilBase.Parser _id) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "meta_column_definition")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = column_name_condition(b, l + 1);
    // _id is called at this rule's own level, not at l + 1, so it shares this rule's recursion
    // depth.
    r = r && _id.parse(b, l);
    // The rule commits once the name condition and the _id parser both succeed. After this point,
    // a bad type or option is reported as an error inside a column definition instead of making
    // the whole rule fail and roll back.
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, type_element(b, l + 1));
    // PRESERVE is still tried whenever the head was pinned, even if the type failed. r is read
    // last, so a missing type does not stop the column options from being parsed, and the result
    // still covers everything consumed.
    r = p && meta_column_definition_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    // A pinned but incomplete match still returns true, so callers treat a column with a broken
    // type as a column and keep going.
    return r || p;
  }

  // ( column_option )*
  private static boolean meta_column_definition_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "meta_column_definition_3")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!column_option(b, l + 1)) break;
      // This stops the loop when an option succeeded without consuming any token, which would
      // otherwise repeat forever at the same position.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "meta_column_definition_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    // Zero or more options is valid, so the rule succeeds even when no option follows.
    return true;
  }

  /* ********************************************************** */
  // SHORT_REFERENCE (COMMA SHORT_REFERENCE ref_list_without_parens_condition)*
  static boolean no_parens_column_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "no_parens_column_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // The first reference pins the list. Once it matches, a broken tail is reported inside the
    // list instead of failing the rule.
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    p = r;
    // The tail loop always succeeds, so r becomes false only when the recursion guard trips.
    r = r && no_parens_column_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA SHORT_REFERENCE ref_list_without_parens_condition)*
  private static boolean no_parens_column_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "no_parens_column_list_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // One repetition needs a comma, a reference and the condition check. If any of them fails,
      // the section rolls back the comma as well, leaving a trailing comma for the caller.
      if (!no_parens_column_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "no_parens_column_list_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA SHORT_REFERENCE ref_list_without_parens_condition
  private static boolean no_parens_column_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "no_parens_column_list_1_0")) return false;
    boolean r;
    // This plain section has no pin, so a repetition either matches fully or consumes nothing.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && ref_list_without_parens_condition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ON COMPLETION NOT? PRESERVE
  public static boolean on_completion_preserve_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_completion_preserve_clause")) return false;
    // This is a cheap lookahead that returns false without opening a section when the next token
    // is not ON.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_ON)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // With pin 1, the clause is committed as soon as ON is consumed. "ON" followed by anything
    // else then yields an error inside this clause rather than a plain failure.
    r = SqlGeneratedParserUtil.consumeTokens(b, 1, MYSQL_ON, MYSQL_COMPLETION);
    p = r;
    r = r && SqlGeneratedParserUtil.report_error_(b, on_completion_preserve_clause_2(b, l + 1));
    // PRESERVE is still tried whenever the head was pinned. The NOT part is optional and always
    // succeeds, so only a missing PRESERVE makes r false here.
    r = p && SqlGeneratedParserUtil.consumeToken(b, MYSQL_PRESERVE) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, MYSQL_ON_COMPLETION_PRESERVE_CLAUSE, r, p, null);
    return r || p;
  }

  // NOT?
  private static boolean on_completion_preserve_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_completion_preserve_clause_2")) return false;
    // NOT is optional, so its absence is not a failure.
    SqlGeneratedParserUtil.consumeToken(b, MYSQL_NOT);
    return true;
  }

  /* ********************************************************** */
  // ON SCHEDULE schedule_clause
  public static boolean on_schedule_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "on_schedule_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_ON)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // Pin 2 commits only after both ON and SCHEDULE match. A lone ON fails cleanly and is left for
    // other ON-led clauses, such as ON COMPLETION.
    r = SqlGeneratedParserUtil.consumeTokens(b, 2, MYSQL_ON, MYSQL_SCHEDULE);
    p = r;
    r = r && schedule_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, MYSQL_ON_SCHEDULE_CLAUSE, r, p, null);
    // Once pinned, a failed schedule_clause still produces a MYSQL_ON_SCHEDULE_CLAUSE node with
    // the error inside it.
    return r || p;
  }

  /* ********************************************************** */
  // (OR REPLACE)?
  static boolean or_replace_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "or_replace_clause")) return false;
    // With pin 0, OR and REPLACE must both match. A lone OR is rolled back, and the rule still
    // returns true because the clause is optional.
    SqlGeneratedParserUtil.parseTokens(b, 0, MYSQL_OR, MYSQL_REPLACE);
    return true;
  }

  /* ********************************************************** */
  // AUTO_INCREMENT eq_opt NUMBER_LITERAL
  //     | AVG_ROW_LENGTH eq_opt NUMBER_LITERAL
  //     | CHECKSUM eq_opt zero_one
  //     | COMMENT eq_opt STRING_LITERAL
  //     | CONNECTION eq_opt STRING_LITERAL
  //     | (DATA DIRECTORY) eq_opt STRING_LITERAL
  //     | DELAY_KEY_WRITE eq_opt zero_one
  //     | INDEX DIRECTORY eq_opt STRING_LITERAL
  //     | INSERT_METHOD eq_opt (NO | FIRST | LAST)
  //     | KEY_BLOCK_SIZE eq_opt NUMBER_LITERAL
  //     | MAX_ROWS eq_opt NUMBER_LITERAL
  //     | MIN_ROWS eq_opt NUMBER_LITERAL
  //     | PACK_KEYS eq_opt (DEFAULT | zero_one)
  //     | PASSWORD eq_opt STRING_LITERAL
  //     | ROW_FORMAT eq_opt (DEFAULT | DYNAMIC | FIXED | COMPRESSED | REDUNDANT | COMPACT)
  //     | UNION eq_opt LEFT_PAREN table_ref_list RIGHT_PAREN
  public static boolean other_table_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option")) return false;
    boolean r;
    // The label "<other table option>" is what error messages show as the expected item when no
    // alternative matches.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<other table option>");
    // This is an ordered choice: the first alternative that matches wins. Each alternative starts
    // with its own keyword, so at most one can match a given leading token.
    r = other_table_option_0(b, l + 1);
    if (!r) r = other_table_option_1(b, l + 1);
    if (!r) r = other_table_option_2(b, l + 1);
    if (!r) r = other_table_option_3(b, l + 1);
    if (!r) r = other_table_option_4(b, l + 1);
    if (!r) r = other_table_option_5(b, l + 1);
    if (!r) r = other_table_option_6(b, l + 1);
    if (!r) r = other_table_option_7(b, l + 1);
    if (!r) r = other_table_option_8(b, l + 1);
    if (!r) r = other_table_option_9(b, l + 1);
    if (!r) r = other_table_option_10(b, l + 1);
    if (!r) r = other_table_option_11(b, l + 1);
    if (!r) r = other_table_option_12(b, l + 1);
    if (!r) r = other_table_option_13(b, l + 1);
    if (!r) r = other_table_option_14(b, l + 1);
    if (!r) r = other_table_option_15(b, l + 1);
    // No pin here. A failed option rolls back entirely, and no MYSQL_OTHER_TABLE_OPTION node is
    // left behind.
    SqlGeneratedParserUtil.exit_section_(b, l, m, MYSQL_OTHER_TABLE_OPTION, r, false, null);
    return r;
  }

  // AUTO_INCREMENT eq_opt NUMBER_LITERAL
  private static boolean other_table_option_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_AUTO_INCREMENT);
    r = r && eq_opt(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // AVG_ROW_LENGTH eq_opt NUMBER_LITERAL
  private static boolean other_table_option_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_AVG_ROW_LENGTH);
    r = r && eq_opt(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CHECKSUM eq_opt zero_one
  private static boolean other_table_option_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_CHECKSUM);
    r = r && eq_opt(b, l + 1);
    r = r && MysqlOtherParsing.zero_one(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COMMENT eq_opt STRING_LITERAL
  private static boolean other_table_option_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_3")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_COMMENT);
    r = r && eq_opt(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CONNECTION eq_opt STRING_LITERAL
  private static boolean other_table_option_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_4")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_CONNECTION);
    r = r && eq_opt(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (DATA DIRECTORY) eq_opt STRING_LITERAL
  private static boolean other_table_option_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_5")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0 requires both DATA and DIRECTORY. DATA alone is not committed, and this alternative
    // fails and rolls back.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MYSQL_DATA, MYSQL_DIRECTORY);
    r = r && eq_opt(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DELAY_KEY_WRITE eq_opt zero_one
  private static boolean other_table_option_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_6")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_DELAY_KEY_WRITE);
    r = r && eq_opt(b, l + 1);
    r = r && MysqlOtherParsing.zero_one(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INDEX DIRECTORY eq_opt STRING_LITERAL
  private static boolean other_table_option_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_7")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // INDEX must be followed by DIRECTORY, or this alternative rolls back and lets later
    // alternatives see INDEX.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, MYSQL_INDEX, MYSQL_DIRECTORY);
    r = r && eq_opt(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // INSERT_METHOD eq_opt (NO | FIRST | LAST)
  private static boolean other_table_option_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_8")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_INSERT_METHOD);
    r = r && eq_opt(b, l + 1);
    r = r && other_table_option_8_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // NO | FIRST | LAST
  private static boolean other_table_option_8_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_8_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_NO);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_FIRST);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_LAST);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // KEY_BLOCK_SIZE eq_opt NUMBER_LITERAL
  private static boolean other_table_option_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_9")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_KEY_BLOCK_SIZE);
    r = r && eq_opt(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MAX_ROWS eq_opt NUMBER_LITERAL
  private static boolean other_table_option_10(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_10")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MAX_ROWS);
    r = r && eq_opt(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MIN_ROWS eq_opt NUMBER_LITERAL
  private static boolean other_table_option_11(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_11")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_MIN_ROWS);
    r = r && eq_opt(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PACK_KEYS eq_opt (DEFAULT | zero_one)
  private static boolean other_table_option_12(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_12")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_PACK_KEYS);
    r = r && eq_opt(b, l + 1);
    r = r && other_table_option_12_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | zero_one
  private static boolean other_table_option_12_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_12_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // DEFAULT is checked before zero_one. Either form is accepted after PACK_KEYS.
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_DEFAULT);
    if (!r) r = MysqlOtherParsing.zero_one(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // PASSWORD eq_opt STRING_LITERAL
  private static boolean other_table_option_13(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_13")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_PASSWORD);
    r = r && eq_opt(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ROW_FORMAT eq_opt (DEFAULT | DYNAMIC | FIXED | COMPRESSED | REDUNDANT | COMPACT)
  private static boolean other_table_option_14(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_14")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_ROW_FORMAT);
    r = r && eq_opt(b, l + 1);
    r = r && other_table_option_14_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // DEFAULT | DYNAMIC | FIXED | COMPRESSED | REDUNDANT | COMPACT
  private static boolean other_table_option_14_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_14_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Only these six keywords are accepted after ROW_FORMAT. Any other token makes the whole
    // option fail.
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_DEFAULT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_DYNAMIC);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_FIXED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_COMPRESSED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_REDUNDANT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_COMPACT);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UNION eq_opt LEFT_PAREN table_ref_list RIGHT_PAREN
  private static boolean other_table_option_15(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_table_option_15")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, MYSQL_UNION);
    r = r && eq_opt(b, l + 1);
    // The table list must be parenthesised. A missing paren fails the option with no partial node,
    // because this section has no pin.
    r = r && SqlGeneratedParserUtil.consumeToken(b, MYSQL_LEFT_PAREN);
    r = r && MysqlOtherParsing.table_ref_list(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, MYSQL_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

    /**
     * Alternatives are tried in order and the first that succeeds wins. A failed alternative rolls
     * back to its own start marker, so the next one begins at the same token. On success the
     * consumed tokens are wrapped in a MYSQL_PARTITION_BY_OPTION node. The "<partition by option>"
     * label names this rule when none of the four alternatives match.
     */
    public static boolean partition_by_option(PsiBuilder b, int l) {
        // The depth l grows by one on each nested call. The guard returns false once the nesting
        // is too deep, so runaway recursion ends in a parse failure rather than a stack overflow.
        if (!recursion_guard_(b, l, "partition_by_option")) return false;
        Marker m = enter_section_(b, l, 0, "<partition by option>");
        boolean r;
        r = partition_by_option_0(b, l + 1);
        if (!r) r = partition_by_option_1(b, l + 1);
        if (!r) r = partition_by_option_2(b, l + 1);
        if (!r) r = partition_by_option_3(b, l + 1);
        exit_section_(b, l, m, MYSQL_PARTITION_BY_OPTION, r, false, null);
        return r;
    }

    /*
   	HASH'('expression')'
  	| LINEAR HASH'('expression')'
	*/
    private static boolean partition_by_option_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // LINEAR is optional here, so for "LINEAR KEY (a)" this alternative consumes LINEAR and
        // then fails on HASH. The rollback at exit_section_ returns LINEAR to the stream, so
        // partition_by_option_1 can consume it again.
        r = partition_by_option_0_0(b, l + 1);
        r = r && consumeToken(b, MYSQL_HASH);
        r = r && consumeToken(b, MYSQL_LEFT_PAREN);
        r = r && value_expression(b, l + 1);
        r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean partition_by_option_0_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_0_0")) return false;
        // This always returns true, so HASH alone decides whether this alternative matches.
        consumeToken(b, MYSQL_LINEAR);
        return true;
    }

    // [LINEAR] KEY '(' column_list ')'
    private static boolean partition_by_option_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = partition_by_option_1_0(b, l + 1);
        r = r && consumeToken(b, MYSQL_KEY);
        r = r && consumeToken(b, MYSQL_LEFT_PAREN);
        r = r && partition_by_option_1_3(b, l + 1);
        r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    // LINEAR?
    private static boolean partition_by_option_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_1_0")) return false;
        consumeToken(b, MYSQL_LINEAR);
        return true;
    }

    private static boolean partition_by_option_1_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_1_3")) return false;
        // The result is ignored, so "KEY ()" with an empty column list still succeeds. Unlike the
        // COLUMNS forms, a partial column_list does not fail this rule either.
        column_list(b, l + 1);
        return true;
    }

    // RANGE (partition_by_option_2_1)
    private static boolean partition_by_option_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MYSQL_RANGE);
        r = r && partition_by_option_2_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // '(' value_expression ')' | COLUMNS '(' column_list ')'
    private static boolean partition_by_option_2_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_2_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // The parenthesised expression is tried before COLUMNS. The two start with different
        // tokens, so at most one of them can match.
        r = partition_by_option_2_1_0(b, l + 1);
        if (!r) r = partition_by_option_2_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // '(' value_expression ')'
    private static boolean partition_by_option_2_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_2_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MYSQL_LEFT_PAREN);
        r = r && value_expression(b, l + 1);
        r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    // COLUMNS '(' column_list ')'
    private static boolean partition_by_option_2_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_2_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MYSQL_COLUMNS);
        r = r && consumeToken(b, MYSQL_LEFT_PAREN);
        r = r && column_list(b, l + 1);
        r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    // LIST (partition_by_option_3_1)
    private static boolean partition_by_option_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_3")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MYSQL_LIST);
        r = r && partition_by_option_3_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // '(' value_expression ')' | COLUMNS '(' column_list ')'
    private static boolean partition_by_option_3_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_3_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = partition_by_option_3_1_0(b, l + 1);
        if (!r) r = partition_by_option_3_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // '(' value_expression ')'
    private static boolean partition_by_option_3_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_3_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MYSQL_LEFT_PAREN);
        r = r && value_expression(b, l + 1);
        r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    // COLUMNS '(' column_list ')'
    private static boolean partition_by_option_3_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_by_option_3_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MYSQL_COLUMNS);
        r = r && consumeToken(b, MYSQL_LEFT_PAREN);
        r = r && column_list(b, l + 1);
        r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
	PARTITION identifier [VALUES (LESS THAN (MAXVALUE | value_list) | IN value_list)]
                  partition_parameters
                  ['(' subpartition_definition (',' subpartition_definition)* ')']
  */
    public static boolean partition_definition(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_definition")) return false;
        // This cheap lookahead rejects non-PARTITION input before any marker is created. Callers
        // such as the comma loops then get false with nothing consumed.
        if (!nextTokenIs(b, MYSQL_PARTITION)) return false;

        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MYSQL_PARTITION);
        r = r && parseIdentifier(b, l + 1);
        r = r && partition_definition_2(b, l + 1);
        r = r && partition_parameters(b, l + 1);
        r = r && partition_definition_4(b, l + 1);
        // The definition node is made only on full success. A failed definition rolls back
        // everything from PARTITION onward.
        exit_section_(b, m, MYSQL_PARTITION_DEFINITION, r);
        return r;
    }

    // (VALUES (partition_definition_2_0_1_0 | partition_definition_2_0_1_1))?
    private static boolean partition_definition_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_definition_2")) return false;
        // VALUES is optional. If it is absent or malformed, its section rolls back and parsing
        // continues at the same token.
        partition_definition_2_0(b, l + 1);
        return true;
    }

    // VALUES (partition_definition_2_0_1_0 | partition_definition_2_0_1_1)
    private static boolean partition_definition_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_definition_2_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MYSQL_VALUES);
        r = r && partition_definition_2_0_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // partition_definition_2_0_1_0 | partition_definition_2_0_1_1
    private static boolean partition_definition_2_0_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_definition_2_0_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = partition_definition_2_0_1_0(b, l + 1);
        if (!r) r = partition_definition_2_0_1_1(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // LESS THAN (MAXVALUE | value_list)
    private static boolean partition_definition_2_0_1_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_definition_2_0_1_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // LESS and THAN must both be present. "LESS" alone fails this alternative, and IN is tried
        // next.
        r = consumeTokens(b, 0, MYSQL_LESS, MYSQL_THAN);
        r = r && partition_definition_2_0_1_0_2(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    private static boolean partition_definition_2_0_1_0_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_definition_2_0_1_0_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // MAXVALUE is checked first. Only when that token is absent is a value_list parsed.
        r = consumeToken(b, MYSQL_MAXVALUE);
        if (!r) r = value_list(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // IN value_list
    private static boolean partition_definition_2_0_1_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_definition_2_0_1_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MYSQL_IN);
        r = r && value_list(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // ('(' subpartition_definition (',' subpartition_definition)* ')')?
    private static boolean partition_definition_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_definition_4")) return false;
        partition_definition_4_0(b, l + 1);
        return true;
    }

    // '(' subpartition_definition (',' subpartition_definition)* ')'
    private static boolean partition_definition_4_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_definition_4_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MYSQL_LEFT_PAREN);
        r = r && subpartition_definition(b, l + 1);
        r = r && partition_definition_4_0_2(b, l + 1);
        r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    // (',' subpartition_definition)*
    private static boolean partition_definition_4_0_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_definition_4_0_2")) return false;
        // Each pass parses one ", subpartition_definition". For "(s1, s2, s3)" the loop runs twice
        // after s1 and stops when it meets ')'. The guard breaks out if an iteration succeeded
        // without moving the position, which would otherwise loop forever.
        for (int c = current_position_(b); partition_definition_4_0_2_0(b, l + 1); c = current_position_(b)) {
            if (!empty_element_parsed_guard_(b, "partition_definition_4_0_2", c)) break;
        }
        return true;
    }

    // ',' subpartition_definition
    private static boolean partition_definition_4_0_2_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_definition_4_0_2_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // With a trailing comma, as in "(s1, )", this element fails and rolls back the comma. The
        // loop then ends, and the closing paren check fails on ',', so the whole subpartition list
        // is rejected.
        r = consumeToken(b, MYSQL_COMMA);
        r = r && subpartition_definition(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    /*
   	ADD PARTITION '(' partition_definition (',' partition_definition)* ')'
   	| DROP PARTITION partition_ref_list
   	| TRUNCATE PARTITION all_or_partition_ref_list
   	| COALESCE PARTITION number
    | REORGANIZE PARTITION simple_partition_ref_list INTO
        '(' partition_definition (',' partition_definition)* ')'
    | partition_instruction_5 ... partition_instruction_10
    | REMOVE PARTITIONING
	*/
    static boolean partition_instruction(PsiBuilder b, int l) {
        // The alternatives are tried in this order. Each one starts with its own keyword pair, so
        // a mismatch is found at the first token and costs one rollback. No node type is given, so
        // on success the parsed tokens attach directly to the caller's node.
        if (!recursion_guard_(b, l, "partition_instruction")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = partition_instruction_0(b, l + 1);
        if (!r) r = partition_instruction_1(b, l + 1);
        if (!r) r = partition_instruction_2(b, l + 1);
        if (!r) r = partition_instruction_3(b, l + 1);
        if (!r) r = partition_instruction_4(b, l + 1);
        if (!r) r = partition_instruction_5(b, l + 1);
        if (!r) r = partition_instruction_6(b, l + 1);
        if (!r) r = partition_instruction_7(b, l + 1);
        if (!r) r = partition_instruction_8(b, l + 1);
        if (!r) r = partition_instruction_9(b, l + 1);
        if (!r) r = partition_instruction_10(b, l + 1);
        // REMOVE and PARTITIONING must both appear. This is the last alternative, so when it fails
        // the whole instruction fails with nothing consumed.
        if (!r) r = parseTokens(b, 0, MYSQL_REMOVE, MYSQL_PARTITIONING);
        exit_section_(b, m, null, r);
        return r;
    }

    // ADD PARTITION '(' partition_definition (',' partition_definition)* ')'
    private static boolean partition_instruction_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_instruction_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        // ADD must be followed by PARTITION. "ADD COLUMN" therefore fails here without consuming
        // anything.
        r = consumeTokens(b, 0, MYSQL_ADD, MYSQL_PARTITION);
        r = r && consumeToken(b, MYSQL_LEFT_PAREN);
        // At least one definition is required. "ADD PARTITION ()" fails because
        // partition_definition needs the PARTITION keyword.
        r = r && partition_definition(b, l + 1);
        r = r && partition_instruction_0_4(b, l + 1);
        r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

    // (',' partition_definition)*
    private static boolean partition_instruction_0_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_instruction_0_4")) return false;
        // The same guarded comma loop as for subpartitions, but over partition definitions. A
        // trailing comma likewise makes the closing paren check fail.
        for (int c = current_position_(b); partition_instruction_0_4_0(b, l + 1); c = current_position_(b)) {
            if (!empty_element_parsed_guard_(b, "partition_instruction_0_4", c)) break;
        }
        return true;
    }

    private static boolean partition_instruction_0_4_0(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_instruction_0_4_0")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeToken(b, MYSQL_COMMA);
        r = r && partition_definition(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // DROP PARTITION partition_ref_list
    private static boolean partition_instruction_1(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_instruction_1")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeTokens(b, 0, MYSQL_DROP, MYSQL_PARTITION);
        r = r && partition_ref_list(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // TRUNCATE PARTITION all_or_partition_ref_list
    private static boolean partition_instruction_2(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_instruction_2")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeTokens(b, 0, MYSQL_TRUNCATE, MYSQL_PARTITION);
        r = r && all_or_partition_ref_list(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // COALESCE PARTITION number
    private static boolean partition_instruction_3(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_instruction_3")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeTokens(b, 0, MYSQL_COALESCE, MYSQL_PARTITION);
        // COALESCE takes a single number, the count of partitions to merge away. Any other token
        // fails the alternative.
        r = r && parseNumber(b, l + 1);
        exit_section_(b, m, null, r);
        return r;
    }

    // REORGANIZE PARTITION simple_partition_ref_list INTO '(' partition_definition (',' partition_definition)* ')'
    private static boolean partition_instruction_4(PsiBuilder b, int l) {
        if (!recursion_guard_(b, l, "partition_instruction_4")) return false;
        boolean r;
        Marker m = enter_section_(b);
        r = consumeTokens(b, 0, MYSQL_REORGANIZE, MYSQL_PARTITION);
        r = r && simple_partition_ref_list(b, l + 1);
        // INTO separates the partitions being replaced from their new definitions. Without it the
        // ref list has no end marker and the alternative fails.
        r = r && consumeToken(b, MYSQL_INTO);
        r = r && consumeToken(b, MYSQL_LEFT_PAREN);
        r = r && partition_definition(b, l + 1);
        r = r && partition_instruction_4_6(b, l + 1);
        r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
        exit_section_(b, m, null, r);
        return r;
    }

  /* ********************************************************** */
  // (COMMA partition_definition)*
  private static boolean partition_instruction_4_6(PsiBuilder b, int l) {
    // Each iteration must advance the builder; the guard stops the loop when a pass consumes
    // nothing, so an element that matches empty input cannot spin forever. A failed iteration ends
    // the loop, and zero repetitions still returns true.
    if (!recursion_guard_(b, l, "partition_instruction_4_6")) return false;
    int c = current_position_(b);
    while (true) {
      if (!partition_instruction_4_6_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partition_instruction_4_6", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // (COMMA partition_definition)
  private static boolean partition_instruction_4_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_4_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Not pinned, so a comma with no valid partition_definition after it is rolled back and the
    // comma stays unconsumed for the caller.
    r = consumeToken(b, MYSQL_COMMA);
    r = r && partition_definition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // EXCHANGE PARTITION partition_reference WITH TABLE table_reference
  private static boolean partition_instruction_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MYSQL_EXCHANGE, MYSQL_PARTITION);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    r = r && consumeTokens(b, 0, MYSQL_WITH, MYSQL_TABLE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ANALYZE PARTITION ALL|partition_ref_list
  private static boolean partition_instruction_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MYSQL_ANALYZE, MYSQL_PARTITION);
    r = r && all_or_partition_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CHECK PARTITION ALL|partition_ref_list
  private static boolean partition_instruction_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MYSQL_CHECK, MYSQL_PARTITION);
    r = r && all_or_partition_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // OPTIMIZE PARTITION ALL|partition_ref_list
  private static boolean partition_instruction_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MYSQL_OPTIMIZE, MYSQL_PARTITION);
    r = r && all_or_partition_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REBUILD PARTITION ALL|partition_ref_list
  private static boolean partition_instruction_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MYSQL_REBUILD, MYSQL_PARTITION);
    r = r && all_or_partition_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REPAIR PARTITION ALL|partition_ref_list
  private static boolean partition_instruction_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_instruction_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MYSQL_REPAIR, MYSQL_PARTITION);
    r = r && all_or_partition_ref_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // engine_option? comment_clause? partition_parameters_2? partition_parameters_3? partition_parameters_4? partition_parameters_5?
  static boolean partition_parameters(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Every part is optional and each wrapper returns true, so this matches empty input. It fails
    // only when the recursion guard trips. The parts are tried only in this order.
    r = partition_parameters_0(b, l + 1);
    r = r && partition_parameters_1(b, l + 1);
    r = r && partition_parameters_2(b, l + 1);
    r = r && partition_parameters_3(b, l + 1);
    r = r && partition_parameters_4(b, l + 1);
    r = r && partition_parameters_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // engine_option?
  private static boolean partition_parameters_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_0")) return false;
    // The result is ignored on purpose. A failed optional part is rolled back inside its own
    // section and does not fail the sequence.
    engine_option(b, l + 1);
    return true;
  }

  // comment_clause?
  private static boolean partition_parameters_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_1")) return false;
    comment_clause(b, l + 1);
    return true;
  }

  // partition_parameters_2?
  private static boolean partition_parameters_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_2")) return false;
    partition_parameters_2_0(b, l + 1);
    return true;
  }

  // DATA DIRECTORY EQ_OPT SIMPLE_STRING
  private static boolean partition_parameters_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DATA and INDEX each need a following DIRECTORY. A lone DATA or INDEX fails this section and
    // is left for whatever comes next.
    r = consumeTokens(b, 0, MYSQL_DATA, MYSQL_DIRECTORY);
    r = r && eq_opt(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_parameters_3?
  private static boolean partition_parameters_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_3")) return false;
    partition_parameters_3_0(b, l + 1);
    return true;
  }

  // INDEX DIRECTORY EQ_OPT SIMPLE_STRING
  private static boolean partition_parameters_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, MYSQL_INDEX, MYSQL_DIRECTORY);
    r = r && eq_opt(b, l + 1);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_parameters_4?
  private static boolean partition_parameters_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_4")) return false;
    partition_parameters_4_0(b, l + 1);
    return true;
  }

  // MAX_ROWS EQ_OPT NUMBER
  private static boolean partition_parameters_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_MAX_ROWS);
    r = r && eq_opt(b, l + 1);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_parameters_5?
  private static boolean partition_parameters_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_5")) return false;
    partition_parameters_5_0(b, l + 1);
    return true;
  }

  // MIN_ROWS EQ_OPT NUMBER
  private static boolean partition_parameters_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_parameters_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_MIN_ROWS);
    r = r && eq_opt(b, l + 1);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // partition_reference partition_ref_list_1
  static boolean partition_ref_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_ref_list")) return false;
    boolean r, p;
    // The pin is on the first reference. Once it matches, the list returns true even if the tail
    // fails, so the error stays inside this node instead of the whole list backtracking.
    Marker m = enter_section_(b, l, _NONE_, null);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    p = r;
    r = r && partition_ref_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA partition_reference ref_list_without_parens_condition)*
  private static boolean partition_ref_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_ref_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Same empty-iteration guard as the partition definition loop. A comma without a following
      // reference and condition is rolled back.
      if (!partition_ref_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "partition_ref_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA partition_reference ref_list_without_parens_condition
  private static boolean partition_ref_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "partition_ref_list_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_PARTITION_REFERENCE);
    r = r && ref_list_without_parens_condition(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // index_reference
  public static boolean pk_fk_index_name(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "pk_fk_index_name")) return false;
    boolean r;
    // The label is the name used for this rule in error messages when no index reference is found.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<pk fk index name>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, l, m, MysqlTypes.MYSQL_INDEX_DEFINITION, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // PLUS INTERVAL schedule_interval
  static boolean plus_interval(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "plus_interval")) return false;
    // Fast fail without opening a marker when the next token cannot start this rule.
    if (!nextTokenIs(b, MYSQL_OP_PLUS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_OP_PLUS);
    r = r && consumeToken(b, MYSQL_INTERVAL);
    r = r && schedule_interval(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // constraint_name
  // PRIMARY KEY (!USING pk_fk_index_name)? index_type? index_column_list_as_ref_list index_option*
  public static boolean primary_key_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition")) return false;
    // Cheap pre-check: only CONSTRAINT or PRIMARY can begin this rule, and "<constraint>" is the
    // expected name reported otherwise.
    if (!nextTokenIs(b, "<constraint>", MYSQL_CONSTRAINT, MYSQL_PRIMARY)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<constraint>");
    r = constraint_name(b, l + 1);
    // After this point the rule is pinned. Input reaching PRIMARY KEY always yields a primary key
    // definition node, with errors reported for the missing parts.
    r = r && consumeTokens(b, 1, MYSQL_PRIMARY, MYSQL_KEY);
    p = r;
    r = r && report_error_(b, primary_key_definition_3(b, l + 1));
    // The part is parsed before `&& r` is checked, so each later part is still attempted after an
    // earlier one failed. The order of operands carries that recovery.
    r = p && report_error_(b, primary_key_definition_4(b, l + 1)) && r;
    r = p && report_error_(b, MysqlGeneratedParser.index_column_list_as_ref_list(b, l + 1)) && r;
    r = p && primary_key_definition_6(b, l + 1) && r;
    exit_section_(b, l, m, MysqlTypes.MYSQL_PRIMARY_KEY_DEFINITION, r, p, null);
    return r || p;
  }

  // (!USING pk_fk_index_name)?
  private static boolean primary_key_definition_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_3")) return false;
    primary_key_definition_3_0(b, l + 1);
    return true;
  }

  // !USING pk_fk_index_name
  private static boolean primary_key_definition_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The lookahead comes first, so a USING token is never taken as an index name and remains for
    // the following parts.
    r = primary_key_definition_3_0_0(b, l + 1);
    r = r && pk_fk_index_name(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // !USING
  private static boolean primary_key_definition_3_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_3_0_0")) return false;
    boolean r;
    // A _NOT_ section always rolls back, so this consumes nothing. It succeeds only when the next
    // token is not USING.
    Marker m = enter_section_(b, l, _NOT_, null);
    r = !consumeToken(b, MYSQL_USING);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // index_type?
  private static boolean primary_key_definition_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_4")) return false;
    index_type(b, l + 1);
    return true;
  }

  // index_option*
  private static boolean primary_key_definition_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "primary_key_definition_6")) return false;
    int c = current_position_(b);
    while (true) {
      // Stops on the first token that is not an index option. Zero options is valid.
      if (!index_option(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "primary_key_definition_6", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // privilege_type column_list_as_ref_list?
  static boolean privilege(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = privilege_type(b, l + 1);
    r = r && privilege_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_list_as_ref_list?
  private static boolean privilege_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_1")) return false;
    // The column list is optional, so a privilege with no columns still succeeds.
    MysqlGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // privilege (COMMA privilege)*
  static boolean privilege_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = privilege(b, l + 1);
    // Once the first privilege parses, the list is committed and reports its own errors rather
    // than failing back to the caller.
    p = r; // pin = 1
    r = r && privilege_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA privilege)*
  private static boolean privilege_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_list_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!privilege_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "privilege_list_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // COMMA privilege
  private static boolean privilege_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned on the comma. A trailing comma with no privilege still returns true and reports an
    // error. The comma has been consumed, so the loop's progress guard does not stop it, and the
    // next pass looks for another comma.
    r = consumeToken(b, MYSQL_COMMA);
    p = r; // pin = 1
    r = r && privilege(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }
  /**
   * Ordered choice where the first match wins. Multi-word privileges such as GRANT OPTION and LOCK
   * TABLES need both tokens to match. Single keywords are tried after the compound forms that
   * start with ALL, ALTER and CREATE.
   */
  static boolean privilege_type(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type")) return false;
    boolean r;
    // The "<privilege>" frame name is what error messages show when no alternative matches.
    Marker m = enter_section_(b, l, _NONE_, "<privilege>");
    r = privilege_type_0(b, l + 1);
    if (!r) r = privilege_type_1(b, l + 1);
    if (!r) r = privilege_type_2(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_DELETE);
    if (!r) r = consumeToken(b, MYSQL_DROP);
    if (!r) r = consumeToken(b, MYSQL_EVENT);
    if (!r) r = consumeToken(b, MYSQL_EXECUTE);
    if (!r) r = consumeToken(b, MYSQL_FILE);
    if (!r) r = parseTokens(b, 0, MYSQL_GRANT, MYSQL_OPTION);
    if (!r) r = consumeToken(b, MYSQL_INDEX);
    if (!r) r = consumeToken(b, MYSQL_INSERT);
    if (!r) r = parseTokens(b, 0, MYSQL_LOCK, MYSQL_TABLES);
    if (!r) r = consumeToken(b, MYSQL_PROCESS);
    if (!r) r = consumeToken(b, MYSQL_PROXY);
    if (!r) r = consumeToken(b, MYSQL_REFERENCES);
    if (!r) r = consumeToken(b, MYSQL_RELOAD);
    if (!r) r = privilege_type_16(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_SELECT);
    if (!r) r = privilege_type_18(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_SHUTDOWN);
    if (!r) r = consumeToken(b, MYSQL_SUPER);
    if (!r) r = consumeToken(b, MYSQL_TRIGGER);
    if (!r) r = consumeToken(b, MYSQL_UPDATE);
    if (!r) r = consumeToken(b, MYSQL_USAGE);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  /**
   * ALL with optional PRIVILEGES. Plain ALL is accepted on its own.
   */
  private static boolean privilege_type_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ALL);
    r = r && privilege_type_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PRIVILEGES ?
  private static boolean privilege_type_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type_0_1")) return false;
    consumeToken(b, MYSQL_PRIVILEGES);
    return true;
  }

  private static boolean privilege_type_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ALTER);
    r = r && privilege_type_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ROUTINE ?
  private static boolean privilege_type_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type_1_1")) return false;
    consumeToken(b, MYSQL_ROUTINE);
    return true;
  }

  /**
   * CREATE with an optional qualifier. Bare CREATE succeeds, so the qualifier never makes this
   * alternative fail.
   */
  private static boolean privilege_type_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_CREATE);
    r = r && privilege_type_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ROUTINE | TABLESPACE | TEMPORARY TABLES | USER | VIEW) ?
  private static boolean privilege_type_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type_2_1")) return false;
    privilege_type_2_1_0(b, l + 1);
    return true;
  }

  // ROUTINE | TABLESPACE | TEMPORARY TABLES | USER | VIEW
  private static boolean privilege_type_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type_2_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_ROUTINE);
    if (!r) r = consumeToken(b, MYSQL_TABLESPACE);
    // TEMPORARY has to be followed by TABLES. TEMPORARY on its own does not match.
    if (!r) r = parseTokens(b, 0, MYSQL_TEMPORARY, MYSQL_TABLES);
    if (!r) r = consumeToken(b, MYSQL_USER);
    if (!r) r = consumeToken(b, MYSQL_VIEW);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * REPLICATION needs CLIENT or SLAVE after it. If neither follows, the section is rolled back and
   * the next alternative is tried.
   */
  private static boolean privilege_type_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type_16")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_REPLICATION);
    r = r && privilege_type_16_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CLIENT | SLAVE
  private static boolean privilege_type_16_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type_16_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_CLIENT);
    if (!r) r = consumeToken(b, MYSQL_SLAVE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean privilege_type_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type_18")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_SHOW);
    r = r && privilege_type_18_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DATABASES | VIEW
  private static boolean privilege_type_18_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "privilege_type_18_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_DATABASES);
    if (!r) r = consumeToken(b, MYSQL_VIEW);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * The _AND_ modifier makes this a lookahead. It succeeds when a comma, semicolon or delimiter
   * comes next and leaves the builder where it was.
   */
  static boolean ref_list_without_parens_condition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_list_without_parens_condition")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _AND_, null);
    r = ref_list_without_parens_condition_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // COMMA | SEMICOLON | MYSQL_DELIMITER_TOKEN
  private static boolean ref_list_without_parens_condition_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "ref_list_without_parens_condition_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokenFast(b, MYSQL_COMMA);
    if (!r) r = consumeTokenFast(b, MYSQL_SEMICOLON);
    if (!r) r = consumeTokenFast(b, MYSQL_DELIMITER_TOKEN);
    exit_section_(b, m, null, r);
    return r;
  }

  // rename_user_statement | rename_table_statement
  public static boolean rename_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_statement")) return false;
    if (!nextTokenIs(b, MYSQL_RENAME)) return false;
    boolean r;
    // Both alternatives start with RENAME. The USER form is tried first and only pins after RENAME
    // USER, so input with RENAME TABLE falls through to the table form with nothing consumed.
    Marker m = enter_section_(b, l, _COLLAPSE_, null);
    r = rename_user_statement(b, l + 1);
    if (!r) r = rename_table_statement(b, l + 1);
    exit_section_(b, l, m, MYSQL_RENAME_STATEMENT, r, false, null);
    return r;
  }

  // rename_table_rename_clause
  public static boolean rename_table_element(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_table_element")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, "<rename table element>");
    r = rename_table_rename_clause(b, l + 1);
    // Each renamed pair becomes an alter-table instruction node that wraps the RENAME_TO clause.
    exit_section_(b, l, m, MYSQL_ALTER_TABLE_INSTRUCTION, r, false, null);
    return r;
  }

  // table_reference TO table_reference
  public static boolean rename_table_rename_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_table_rename_clause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<rename table rename clause>");
    r = parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    // Pin 1: once the first table reference is parsed, the clause counts as matched. A missing TO
    // is reported and the second reference is still tried, so one error does not drop the whole
    // element.
    boolean p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, MYSQL_TO));
    r = p && parseReference(b, l + 1, SQL_TABLE_REFERENCE) && r;
    exit_section_(b, l, m, MYSQL_RENAME_TO_CLAUSE, r, p, null);
    return r || p;
  }

  // RENAME TABLE rename_table_element (COMMA rename_table_element) *
  public static boolean rename_table_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_table_statement")) return false;
    if (!nextTokenIs(b, MYSQL_RENAME)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, MYSQL_RENAME, MYSQL_TABLE);
    // Pin 2: after RENAME TABLE this statement owns the input. It returns true even when an
    // element is malformed, and errors are reported inside it.
    boolean p = r; // pin = 2
    r = r && report_error_(b, rename_table_element(b, l + 1));
    r = p && rename_table_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_RENAME_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // (COMMA rename_table_element) *
  private static boolean rename_table_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_table_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!rename_table_statement_3_0(b, l + 1)) break;
      // Stops the loop if an iteration consumed nothing, which prevents an endless loop on input
      // that does not move the builder forward.
      if (!empty_element_parsed_guard_(b, "rename_table_statement_3", c)) break;
    }
    // Zero extra pairs is valid, so the repetition always succeeds.
    return true;
  }

  // COMMA rename_table_element
  private static boolean rename_table_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_table_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    // If no element follows the comma, the section rolls back and the comma is left unconsumed for
    // the caller.
    r = r && rename_table_element(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RENAME TO IDENTIFIER
  public static boolean rename_to_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_to_clause")) return false;
    if (!nextTokenIs(b, MYSQL_RENAME)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pin 1 inside the token list: after RENAME, a missing TO is reported instead of failing. A
    // missing identifier still leaves the clause matched, because p is true.
    r = consumeTokens(b, 1, MYSQL_RENAME, MYSQL_TO);
    boolean p = r; // pin = 1
    r = r && parseIdentifier(b, l + 1);
    exit_section_(b, l, m, MYSQL_RENAME_TO_CLAUSE, r, p, null);
    return r || p;
  }

  // user_reference TO user_reference
  public static boolean rename_user_rename_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_user_rename_clause")) return false;
    boolean r;
    Marker m = enter_section_(b, l, _COLLAPSE_, "<rename user rename clause>");
    r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    boolean p = r; // pin = 1
    r = r && report_error_(b, consumeToken(b, MYSQL_TO));
    r = p && parseReference(b, l + 1, SQL_USER_REFERENCE) && r;
    // Produces the same RENAME_TO_CLAUSE element type as the table and identifier forms.
    exit_section_(b, l, m, MYSQL_RENAME_TO_CLAUSE, r, p, null);
    return r || p;
  }

  // RENAME USER user_reference TO user_reference (COMMA user_reference TO user_reference)*
  public static boolean rename_user_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_user_statement")) return false;
    if (!nextTokenIs(b, MYSQL_RENAME)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, MYSQL_RENAME, MYSQL_USER);
    // Pin 2: RENAME USER commits to this rule, so rename_statement does not retry the table form.
    boolean p = r; // pin = 2
    r = r && report_error_(b, rename_user_rename_clause(b, l + 1));
    r = p && rename_user_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_RENAME_USER_STATEMENT, r, p, null);
    return r || p;
  }

  // (COMMA user_reference TO user_reference) *
  private static boolean rename_user_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_user_statement_3")) return false;
    while (true) {
      int c = current_position_(b);
      if (!rename_user_statement_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "rename_user_statement_3", c)) break;
    }
    return true;
  }

  // COMMA user_reference TO user_reference
  private static boolean rename_user_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rename_user_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && rename_user_rename_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  public static boolean revoke_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement")) return false;
    if (!nextTokenIs(b, MYSQL_REVOKE)) return false;
    boolean r;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_REVOKE);
    // Pin 1: after REVOKE, a failure in the middle part is reported and parsing goes on to
    // revoke_tail.
    boolean p = r; // pin = 1
    r = r && report_error_(b, revoke_statement_1(b, l + 1));
    r = p && revoke_tail(b, l + 1) && r;
    exit_section_(b, l, m, MYSQL_REVOKE_STATEMENT, r, p, null);
    return r || p;
  }

  /**
   * Ordered choice between three forms. The section is rolled back if none of them matches.
   */
  private static boolean revoke_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = revoke_statement_1_0(b, l + 1);
    if (!r) r = revoke_statement_1_1(b, l + 1);
    if (!r) r = revoke_statement_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_statement_1_0(PsiBuilder b, int l) {
    // Matches ALL PRIVILEGES, GRANT OPTION. l grows by one per nested call, and recursion_guard_
    // fails the rule when it gets too deep. The section is unpinned, so a partial match is rolled
    // back and the caller can try another form from the same token.
    if (!recursion_guard_(b, l, "revoke_statement_1_0")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_ALL, MYSQL_PRIVILEGES);
    r = r && consumeToken(b, MYSQL_COMMA);
    r = r && consumeTokens(b, 0, MYSQL_GRANT, MYSQL_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_statement_1_1(PsiBuilder b, int l) {
    // PROXY ON followed by exactly one user reference; a partial match is rolled back.
    if (!recursion_guard_(b, l, "revoke_statement_1_1")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = consumeTokens(b, 0, MYSQL_PROXY, MYSQL_ON);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_statement_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_statement_1_2")) return false;

    Marker m = enter_section_(b);
    boolean r;
    // A privilege list and then its target clause, both required.
    r = privilege_list(b, l + 1);
    r = r && grant_target_clause(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // FROM <user reference> (',' <user reference>)*
  static boolean revoke_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail")) return false;
    // Cheap look-ahead: without FROM, no marker is opened and nothing is consumed.
    if (!nextTokenIs(b, MYSQL_FROM)) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_FROM);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    r = r && revoke_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean revoke_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_2")) return false;

    // c records where each iteration began. If an iteration succeeds without advancing, the guard
    // ends the loop instead of spinning forever.
    int c = current_position_(b);
    while (true) {
      // Each extra user needs its own comma. A comma with no user reference after it is rolled
      // back, which ends the list and leaves the comma for the caller.
      if (!revoke_tail_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "revoke_tail_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean revoke_tail_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "revoke_tail_2_0")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_COMMA);
    r = r && parseReference(b, l + 1, SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' unsigned_number (',' unsigned_number)? ')'
  static boolean scale_and_opt_precision(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scale_and_opt_precision")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;

    boolean r, p;
    // Pinned section: once '(' is consumed, the rule reports success and later gaps become errors
    // instead of backtracking.
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    // p comes first and r last so the remaining parts are still parsed after an earlier failure.
    // With r first, one missing number would also skip the closing paren.
    r = p && report_error_(b, scale_and_opt_precision_2(b, l + 1)) && r;
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  private static boolean scale_and_opt_precision_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scale_and_opt_precision_2")) return false;
    // The ", number" part is optional, so "(10)" and "(10, 2)" both match. In "(10," the comma is
    // rolled back, and the missing ')' is then reported at that comma.
    scale_and_opt_precision_2_0(b, l + 1);
    return true;
  }

  private static boolean scale_and_opt_precision_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scale_and_opt_precision_2_0")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_COMMA);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // '(' NUMBER ',' NUMBER ')'
  static boolean scale_and_precision(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "scale_and_precision")) return false;
    if (!nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    p = r;
    r = r && report_error_(b, parseNumber(b, l + 1));
    // Unlike scale_and_opt_precision, both numbers are required. "(10)" still returns true because
    // of the pin, but the missing part is reported as an error.
    r = p && report_error_(b, consumeToken(b, MYSQL_COMMA)) && r;
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // 'AT' expr plus_interval*
  //   | 'EVERY' schedule_interval ('STARTS' expr plus_interval*)? ('ENDS' expr plus_interval*)?
  public static boolean schedule_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schedule_clause")) return false;
    // The frame name is used in the "expected" message when neither AT nor EVERY is next.
    if (!nextTokenIs(b, "<schedule clause>", MYSQL_AT, MYSQL_EVERY)) return false;

    boolean r;
    Marker m = enter_section_(b, l, 0, "<schedule clause>");
    r = schedule_clause_0(b, l + 1);
    // AT and EVERY start different alternatives, so at most one can match. Because AT is pinned, a
    // broken AT form is kept with errors rather than falling through to EVERY.
    if (!r) r = schedule_clause_1(b, l + 1);
    exit_section_(b, l, m, MYSQL_SCHEDULE_CLAUSE, r, false, null);
    return r;
  }

  private static boolean schedule_clause_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schedule_clause_0")) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // Pinned on AT. The trailing run of plus_interval items may be empty.
    r = consumeToken(b, MYSQL_AT);
    p = r;
    r = r && report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1));
    r = p && schedule_clause_0_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  private static boolean schedule_clause_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schedule_clause_0_2")) return false;

    int c = current_position_(b);
    while (true) {
      if (!plus_interval(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "schedule_clause_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean schedule_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schedule_clause_1")) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, MYSQL_EVERY);
    p = r;
    // After EVERY, the interval and the STARTS and ENDS parts are each still attempted when an
    // earlier part fails, so all of their errors surface.
    r = r && report_error_(b, schedule_interval(b, l + 1));
    r = p && report_error_(b, schedule_clause_1_2(b, l + 1)) && r;
    r = p && schedule_clause_1_3(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  private static boolean schedule_clause_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schedule_clause_1_2")) return false;
    // The result is ignored, so a missing STARTS part never fails the EVERY form.
    schedule_clause_1_2_0(b, l + 1);
    return true;
  }

  private static boolean schedule_clause_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schedule_clause_1_2_0")) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, MYSQL_STARTS);
    p = r;
    r = r && report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1));
    r = p && schedule_clause_1_2_0_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  private static boolean schedule_clause_1_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schedule_clause_1_2_0_2")) return false;

    int c = current_position_(b);
    while (true) {
      if (!plus_interval(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "schedule_clause_1_2_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean schedule_clause_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schedule_clause_1_3")) return false;
    schedule_clause_1_3_0(b, l + 1);
    return true;
  }

  private static boolean schedule_clause_1_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schedule_clause_1_3_0")) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, MYSQL_ENDS);
    p = r;
    r = r && report_error_(b, MysqlExpressionParsing.value_expression(b, l + 1));
    r = p && schedule_clause_1_3_0_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  private static boolean schedule_clause_1_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schedule_clause_1_3_0_2")) return false;

    int c = current_position_(b);
    while (true) {
      if (!plus_interval(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "schedule_clause_1_3_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  static boolean schedule_interval(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schedule_interval")) return false;

    boolean r;
    Marker m = enter_section_(b);
    // Quantity then unit, for example 1 DAY or '1:30' HOUR_MINUTE. Both are required, and a
    // failure rolls back the whole interval.
    r = schedule_interval_0(b, l + 1);
    r = r && schedule_interval_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean schedule_interval_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schedule_interval_0")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = parseNumber(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean schedule_interval_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "schedule_interval_1")) return false;

    Marker m = enter_section_(b);
    boolean r;
    // Each unit is its own token type, so this order only sets the order of attempts, not which
    // input matches.
    r = consumeToken(b, MYSQL_YEAR_MONTH);
    if (!r) r = consumeToken(b, MYSQL_QUARTER);
    if (!r) r = consumeToken(b, MYSQL_MONTH);
    if (!r) r = consumeToken(b, MYSQL_DAY_HOUR);
    if (!r) r = consumeToken(b, MYSQL_HOUR_MINUTE);
    if (!r) r = consumeToken(b, MYSQL_MINUTE_SECOND);
    if (!r) r = consumeToken(b, MYSQL_WEEK);
    if (!r) r = consumeToken(b, MYSQL_SECOND);
    if (!r) r = consumeToken(b, MYSQL_YEAR);
    if (!r) r = consumeToken(b, MYSQL_DAY_MINUTE);
    if (!r) r = consumeToken(b, MYSQL_DAY_SECOND);
    if (!r) r = consumeToken(b, MYSQL_DAY);
    if (!r) r = consumeToken(b, MYSQL_HOUR_SECOND);
    if (!r) r = consumeToken(b, MYSQL_HOUR);
    if (!r) r = consumeToken(b, MYSQL_MINUTE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'HOST' string | 'DATABASE' string | 'USER' string | 'PASSWORD' string | 'SOCKET' string | 'OWNER' string | 'PORT' number
  static boolean server_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_option")) return false;

    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order. Each is unpinned, so a keyword with the wrong kind of
    // value, such as PORT 'x', is rolled back before the next alternative is tried, and the whole
    // option then fails.
    r = server_option_0(b, l + 1);
    if (!r) r = server_option_1(b, l + 1);
    if (!r) r = server_option_2(b, l + 1);
    if (!r) r = server_option_3(b, l + 1);
    if (!r) r = server_option_4(b, l + 1);
    if (!r) r = server_option_5(b, l + 1);
    if (!r) r = server_option_6(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean server_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_option_0")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_HOST);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean server_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_option_1")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_DATABASE);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean server_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_option_2")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_USER);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean server_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_option_3")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_PASSWORD);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean server_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_option_4")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_SOCKET);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean server_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_option_5")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_OWNER);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean server_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "server_option_6")) return false;

    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, MYSQL_PORT);
    // PORT is the only option that takes a number; every other option takes a string.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Static parse rules for fragments of MySQL DDL. Each rule takes the builder and its nesting
   * level, and passes level + 1 to the rules it calls. A false result from an unpinned section
   * leaves the builder where it started, so the caller can try another alternative.
   */

  // set_initial_schema_clause ::= SET INITIAL SCHEMA reference(sqlCatalogReference)
  public static boolean set_initial_schema_clause(PsiBuilder builder, int level)
  {
    // The guard fails the rule once the nesting level grows too deep, so deeply nested input
    // cannot overflow the stack.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "set_initial_schema_clause")) return false;
    // This cheap check on the first token skips building a marker. It looks only at SET, so
    // set_password_clause and the other SET rules still get tried when this one fails.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, MYSQL_SET)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder, level, 0, null);
    // The pin covers the whole SET INITIAL SCHEMA prefix. Once that prefix matches, a missing
    // catalog reference is reported as an error, but the clause still returns true and keeps its
    // node.
    r = set_initial_schema_clause_0(builder, level + 1);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(builder, level + 1, SQL_CATALOG_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder, level, m, MYSQL_SET_INITIAL_SCHEMA_CLAUSE, r, p, null);
    return r || p;
  }

  // SET INITIAL SCHEMA
  private static boolean set_initial_schema_clause_0(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "set_initial_schema_clause_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder);
    boolean r = SqlGeneratedParserUtil.consumeTokens(builder, 0, MYSQL_SET, MYSQL_INITIAL, MYSQL_SCHEMA);
    SqlGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // set_password_clause ::= SET PASSWORD string_literal
  public static boolean set_password_clause(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "set_password_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, MYSQL_SET)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder, level, 0, null);
    // Once SET PASSWORD is pinned, a missing string literal becomes an error inside this clause
    // rather than a failure.
    r = set_password_clause_0(builder, level + 1);
    p = r;
    r = r && SqlGeneratedParserUtil.parseString(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, m, MYSQL_SET_PASSWORD_CLAUSE, r, p, null);
    return r || p;
  }

  // SET PASSWORD
  private static boolean set_password_clause_0(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "set_password_clause_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder);
    boolean r = SqlGeneratedParserUtil.consumeTokens(builder, 0, MYSQL_SET, MYSQL_PASSWORD);
    SqlGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // set_password_statement ::= SET PASSWORD [ FOR user_reference ] '='
  // ((OLD_PASSWORD | PASSWORD) '(' string_literal ')' | string_literal)
  public static boolean set_password_statement(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "set_password_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, MYSQL_SET)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder, level, 0, null);
    // Pin 2 commits the statement only after both SET and PASSWORD are consumed. SET followed by
    // anything else fails here, and the builder is rolled back.
    r = SqlGeneratedParserUtil.consumeTokens(builder, 2, MYSQL_SET, MYSQL_PASSWORD);
    p = r;
    // The optional FOR part always succeeds, so this only reports when recursion is too deep.
    r = r && SqlGeneratedParserUtil.report_error_(builder, set_password_statement_2(builder, level + 1));
    // The r on the right is evaluated last, so '=' and the value are still attempted after an
    // earlier error. This lets recovery continue through the rest of the statement.
    r = p && SqlGeneratedParserUtil.report_error_(builder, SqlGeneratedParserUtil.consumeToken(builder, MYSQL_OP_EQ)) && r;
    r = p && set_password_statement_4(builder, level + 1) && r;
    SqlGeneratedParserUtil.exit_section_(builder, level, m, MYSQL_SET_PASSWORD_STATEMENT, r, p, null);
    return r || p;
  }

  // [ FOR user_reference ]
  private static boolean set_password_statement_2(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "set_password_statement_2")) return false;
    // The result is ignored on purpose. A failed FOR section rolls back, and the optional part
    // counts as matched on empty input.
    set_password_statement_2_0(builder, level + 1);
    return true;
  }

  // FOR user_reference
  private static boolean set_password_statement_2_0(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "set_password_statement_2_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder);
    boolean r = SqlGeneratedParserUtil.consumeToken(builder, MYSQL_FOR);
    r = r && SqlGeneratedParserUtil.parseReference(builder, level + 1, SQL_USER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // (OLD_PASSWORD | PASSWORD) '(' string_literal ')' | string_literal
  private static boolean set_password_statement_4(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "set_password_statement_4")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder);
    boolean r = set_password_statement_4_0(builder, level + 1);
    // The function form is tried first. If PASSWORD or OLD_PASSWORD is not followed by '(', that
    // section rolls back and a plain string literal is tried at the same position.
    if (!r) r = SqlGeneratedParserUtil.parseString(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // (OLD_PASSWORD | PASSWORD) '(' string_literal ')'
  private static boolean set_password_statement_4_0(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "set_password_statement_4_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder);
    boolean r = set_password_statement_4_0_0(builder, level + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(builder, MYSQL_LEFT_PAREN);
    r = r && SqlGeneratedParserUtil.parseString(builder, level + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(builder, MYSQL_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // OLD_PASSWORD | PASSWORD
  private static boolean set_password_statement_4_0_0(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "set_password_statement_4_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder);
    boolean r = SqlGeneratedParserUtil.consumeToken(builder, MYSQL_OLD_PASSWORD);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(builder, MYSQL_PASSWORD);
    SqlGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // signed_zerofill ::= [ UNSIGNED | SIGNED ] [ ZEROFILL ]
  static boolean signed_zerofill(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "signed_zerofill")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder);
    r = signed_zerofill_0(builder, level + 1);
    // Both parts are optional, so this rule returns true even on empty input. The order is fixed:
    // for "ZEROFILL UNSIGNED" only ZEROFILL is consumed here.
    r = r && signed_zerofill_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // [ UNSIGNED | SIGNED ]
  private static boolean signed_zerofill_0(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "signed_zerofill_0")) return false;
    signed_zerofill_0_0(builder, level + 1);
    return true;
  }

  // UNSIGNED | SIGNED
  private static boolean signed_zerofill_0_0(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "signed_zerofill_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder);
    boolean r = SqlGeneratedParserUtil.consumeToken(builder, MYSQL_UNSIGNED);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(builder, MYSQL_SIGNED);
    SqlGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // [ ZEROFILL ]
  private static boolean signed_zerofill_1(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "signed_zerofill_1")) return false;
    SqlGeneratedParserUtil.consumeToken(builder, MYSQL_ZEROFILL);
    return true;
  }

  // simple_partition_ref_list ::= partition_reference(sqlPartitionReference) (',' partition_reference(sqlPartitionReference))*
  static boolean simple_partition_ref_list(PsiBuilder builder, int level)
  {
    // There is no first-token check here. The first partition reference alone pins the list.
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "simple_partition_ref_list")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder, level, 0, null);
    r = SqlGeneratedParserUtil.parseReference(builder, level + 1, SQL_PARTITION_REFERENCE);
    p = r;
    r = r && simple_partition_ref_list_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, m, null, r, p, null);
    return r || p;
  }

  // (',' partition_reference(sqlPartitionReference))*
  private static boolean simple_partition_ref_list_1(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "simple_partition_ref_list_1")) return false;
    // The position is recorded before each pass so the loop can tell whether an iteration consumed
    // anything.
    int c = SqlGeneratedParserUtil.current_position_(builder);
    while (true)
    {
      if (!simple_partition_ref_list_1_0(builder, level + 1)) break;
      // The loop stops if an iteration succeeded without advancing, which would otherwise loop
      // forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(builder, "simple_partition_ref_list_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(builder);
    }
    return true;
  }

  // ',' partition_reference(sqlPartitionReference)
  private static boolean simple_partition_ref_list_1_0(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "simple_partition_ref_list_1_0")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder, level, 0, null);
    // The pin is on the comma. For "p1," the missing reference after the comma is reported as an
    // error, and the list does not silently end at p1.
    r = SqlGeneratedParserUtil.consumeToken(builder, MYSQL_COMMA);
    p = r;
    r = r && SqlGeneratedParserUtil.parseReference(builder, level + 1, SQL_PARTITION_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(builder, level, m, null, r, p, null);
    return r || p;
  }

  // sql_security_clause ::= SQL SECURITY (DEFINER|INVOKER)
  public static boolean sql_security_clause(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "sql_security_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, MYSQL_SQL)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder, level, 0, null);
    // Pin 1 commits after SQL alone. A missing SECURITY keyword or a missing DEFINER/INVOKER is
    // then reported inside this clause.
    r = SqlGeneratedParserUtil.consumeTokens(builder, 1, MYSQL_SQL, MYSQL_SECURITY);
    p = r;
    r = r && sql_security_clause_2(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, m, MYSQL_SQL_SECURITY_CLAUSE, r, p, null);
    return r || p;
  }

  // DEFINER|INVOKER
  private static boolean sql_security_clause_2(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "sql_security_clause_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder);
    boolean r = SqlGeneratedParserUtil.consumeToken(builder, MYSQL_DEFINER);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(builder, MYSQL_INVOKER);
    SqlGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // ssl_option ::= SSL | X509 | CIPHER string_literal | ISSUER string_literal | SUBJECT string_literal
  public static boolean ssl_option(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "ssl_option")) return false;
    boolean r;
    // The frame name is used in the "expected" error when no option matches.
    Marker m = SqlGeneratedParserUtil.enter_section_(builder, level, 0, "<ssl option>");
    // The first matching alternative wins. Every alternative begins with a different keyword, so
    // the order only affects speed.
    r = SqlGeneratedParserUtil.consumeToken(builder, MYSQL_SSL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(builder, MYSQL_X509);
    if (!r) r = ssl_option_2(builder, level + 1);
    if (!r) r = ssl_option_3(builder, level + 1);
    if (!r) r = ssl_option_4(builder, level + 1);
    // Nothing here is pinned. A failed option consumes nothing and the caller may try something
    // else.
    SqlGeneratedParserUtil.exit_section_(builder, level, m, MYSQL_SSL_OPTION, r, false, null);
    return r;
  }

  // CIPHER string_literal
  private static boolean ssl_option_2(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "ssl_option_2")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder);
    boolean r = SqlGeneratedParserUtil.consumeToken(builder, MYSQL_CIPHER);
    r = r && SqlGeneratedParserUtil.parseString(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // ISSUER string_literal
  private static boolean ssl_option_3(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "ssl_option_3")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder);
    boolean r = SqlGeneratedParserUtil.consumeToken(builder, MYSQL_ISSUER);
    r = r && SqlGeneratedParserUtil.parseString(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // SUBJECT string_literal
  private static boolean ssl_option_4(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "ssl_option_4")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder);
    boolean r = SqlGeneratedParserUtil.consumeToken(builder, MYSQL_SUBJECT);
    r = r && SqlGeneratedParserUtil.parseString(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // subpartition_by_option ::= [ LINEAR ] HASH '(' expression ')' | [ LINEAR ] KEY '(' column_list ')'
  public static boolean subpartition_by_option(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "subpartition_by_option")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder, level, 0, "<subpartition by option>");
    r = subpartition_by_option_0(builder, level + 1);
    // Both alternatives may begin with LINEAR. If HASH does not follow, the first alternative
    // rolls back, so LINEAR is parsed again before KEY.
    if (!r) r = subpartition_by_option_1(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, m, MYSQL_SUBPARTITION_BY_OPTION, r, false, null);
    return r;
  }

  // [ LINEAR ] HASH '(' expression ')'
  private static boolean subpartition_by_option_0(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "subpartition_by_option_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder);
    boolean r = subpartition_by_option_0_0(builder, level + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(builder, MYSQL_HASH);
    r = r && SqlGeneratedParserUtil.consumeToken(builder, MYSQL_LEFT_PAREN);
    // The parenthesised expression is parsed as a value expression.
    r = r && MysqlExpressionParsing.value_expression(builder, level + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(builder, MYSQL_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // [ LINEAR ]
  private static boolean subpartition_by_option_0_0(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "subpartition_by_option_0_0")) return false;
    SqlGeneratedParserUtil.consumeToken(builder, MYSQL_LINEAR);
    return true;
  }

  // [ LINEAR ] KEY '(' column_list ')'
  private static boolean subpartition_by_option_1(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "subpartition_by_option_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder);
    boolean r = subpartition_by_option_1_0(builder, level + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(builder, MYSQL_KEY);
    r = r && SqlGeneratedParserUtil.consumeToken(builder, MYSQL_LEFT_PAREN);
    r = r && MysqlGeneratedParser.column_list(builder, level + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(builder, MYSQL_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // [ LINEAR ]
  private static boolean subpartition_by_option_1_0(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "subpartition_by_option_1_0")) return false;
    SqlGeneratedParserUtil.consumeToken(builder, MYSQL_LINEAR);
    return true;
  }

  // subpartition_definition ::= SUBPARTITION identifier partition_parameters
  public static boolean subpartition_definition(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "subpartition_definition")) return false;
    // The cheap first-token check returns false before any marker is created.
    if (!SqlGeneratedParserUtil.nextTokenIs(builder, MYSQL_SUBPARTITION)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder);
    r = SqlGeneratedParserUtil.consumeToken(builder, MYSQL_SUBPARTITION);
    r = r && SqlGeneratedParserUtil.parseIdentifier(builder, level + 1);
    r = r && partition_parameters(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, m, MYSQL_PARTITION_DEFINITION, r);
    return r;
  }

  // table_constraint ::= check_constraint_definition | &(FULLTEXT | SPATIAL | INDEX | KEY) index_definition |
  // unique_constraint_definition | primary_key_definition | foreign_key_definition
  static boolean table_constraint(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "table_constraint")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder);
    // The first alternative that matches wins, and a failed alternative rolls back before the next
    // one is tried. Reordering these can change which node a constraint produces.
    r = check_constraint_definition(builder, level + 1);
    if (!r) r = table_constraint_1(builder, level + 1);
    if (!r) r = unique_constraint_definition(builder, level + 1);
    if (!r) r = primary_key_definition(builder, level + 1);
    if (!r) r = foreign_key_definition(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // &(FULLTEXT | SPATIAL | INDEX | KEY) index_definition
  private static boolean table_constraint_1(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "table_constraint_1")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder);
    boolean r = table_constraint_1_0(builder, level + 1);
    // The lookahead above only tests the next token. index_definition still sees the FULLTEXT,
    // SPATIAL, INDEX or KEY keyword itself.
    r = r && index_definition(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // &(FULLTEXT | SPATIAL | INDEX | KEY), a lookahead that consumes nothing
  private static boolean table_constraint_1_0(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "table_constraint_1_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder, level, 8, null);
    boolean r = table_constraint_1_0_0(builder, level + 1);
    SqlGeneratedParserUtil.exit_section_(builder, level, m, null, r, false, null);
    return r;
  }

  // FULLTEXT | SPATIAL | INDEX | KEY
  private static boolean table_constraint_1_0_0(PsiBuilder builder, int level)
  {
    if (!SqlGeneratedParserUtil.recursion_guard_(builder, level, "table_constraint_1_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(builder);
    boolean r = SqlGeneratedParserUtil.consumeToken(builder, MYSQL_FULLTEXT);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(builder, MYSQL_SPATIAL);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(builder, MYSQL_INDEX);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(builder, MYSQL_KEY);
    SqlGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }
  /**
   * Recovery hook handed to table_element's exit_section_, so a malformed element is
   * skipped by the recover rule and the column list can carry on; the level is raised by one like
   * any nested call.
   */
  final static GeneratedParserUtilBase.Parser comma_paren_semicolon_recover_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return MysqlGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
    }
  };

  /* ********************************************************** */
  // table_constraint | column_definition
  static boolean table_element(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    boolean r;
    r = table_constraint(b, l + 1);
    if (!r) r = column_definition(b, l + 1);
    // Runs the recovery even when neither alternative matched, so a broken element does not abort
    // the enclosing list.
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, false, comma_paren_semicolon_recover_parser_);
    return r;
  }

  /* ********************************************************** */
  // LEFT_PAREN table_element (COMMA table_element)* RIGHT_PAREN
  static boolean table_element_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_LEFT_PAREN)) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    // Pinned on LEFT_PAREN: once the paren is consumed, this rule reports success through "r || p"
    // even if the elements or RIGHT_PAREN are missing, and the errors are reported inside it
    // instead of backtracking.
    p = r; // pin = 1
    // report_error_ lets the steps after a failed one still run, while "&& r" keeps the overall
    // result false, so "(a INT" still yields one error at the missing paren.
    r = r && SqlGeneratedParserUtil.report_error_(b, table_element(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, table_element_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA table_element)*
  private static boolean table_element_list_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!table_element_list_2_0(b, l + 1)) break;
      // Stops the loop if an iteration succeeded without advancing, which would otherwise spin
      // forever; zero repetitions is fine, so the loop always returns true.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "table_element_list_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA table_element
  private static boolean table_element_list_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_element_list_2_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, MYSQL_COMMA);
    // Pinned on COMMA, so "(a INT,)" consumes the comma, reports the missing element and still
    // returns true; the loop then finds no comma and RIGHT_PAREN matches.
    p = r; // pin = 1
    r = r && table_element(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // engine_option |
  //   default_charset_option |
  //   default_collate_option |
  //   other_table_option
  static boolean table_option(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = engine_option(b, l + 1);
    if (!r) r = default_charset_option(b, l + 1);
    if (!r) r = default_collate_option(b, l + 1);
    if (!r) r = other_table_option(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // table_option (COMMA? table_option)*
  static boolean table_option_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_list")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = table_option(b, l + 1);
    // The list exists once its first option matches; an empty option list makes this rule fail
    // without consuming anything.
    p = r; // pin = 1
    r = r && table_option_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA? table_option)*
  private static boolean table_option_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_list_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!table_option_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "table_option_list_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA? table_option
  private static boolean table_option_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_list_1_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Options may be separated by a comma or just by whitespace, as in "ENGINE=x, CHARSET=y" or
    // "ENGINE=x CHARSET=y". The comma form is tried first, and being pinned it returns true even
    // when the option after the comma is missing.
    r = table_option_list_1_0_0(b, l + 1);
    if (!r) r = table_option(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COMMA table_option
  private static boolean table_option_list_1_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_option_list_1_0_0")) return false;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, MYSQL_COMMA);
    p = r; // pin = 1
    r = r && table_option(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // MYSQL_PARTITION MYSQL_BY partition_by_option
  //   (MYSQL_PARTITIONS number)?
  //   (MYSQL_SUBPARTITION MYSQL_BY subpartition_by_option (MYSQL_SUBPARTITIONS number)?)?
  //   (LEFT_PAREN partition_definition (COMMA partition_definition)* RIGHT_PAREN)?
  public static boolean table_partitions_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_partitions_clause")) return false;
    // Cheap look-ahead: fails before a marker is opened unless the next token is PARTITION.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_PARTITION)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // Pin count 1 here. Together with the pin on the next line, the clause
    // is committed once PARTITION is consumed, and the missing parts are reported inside it.
    r = consumeTokens(b, 1, MYSQL_PARTITION, MYSQL_BY);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, partition_by_option(b, l + 1));
    r = p && SqlGeneratedParserUtil.report_error_(b, table_partitions_clause_3(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, table_partitions_clause_4(b, l + 1)) && r;
    r = p && table_partitions_clause_5(b, l + 1) && r;
    // The only rule here that builds its own node; the others pass null, so their tokens become
    // children of the enclosing node.
    SqlGeneratedParserUtil.exit_section_(b, l, m, MYSQL_TABLE_PARTITIONS_CLAUSE, r, p, null);
    return r || p;
  }

  // (MYSQL_PARTITIONS number)?
  private static boolean table_partitions_clause_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_partitions_clause_3")) return false;
    // Optional group: the inner result is ignored, and a failed inner section is rolled back by
    // its exit_section_, so nothing half-parsed is left behind.
    table_partitions_clause_3_0(b, l + 1);
    return true;
  }

  // MYSQL_PARTITIONS number
  private static boolean table_partitions_clause_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_partitions_clause_3_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MYSQL_PARTITIONS);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (MYSQL_SUBPARTITION MYSQL_BY subpartition_by_option (MYSQL_SUBPARTITIONS number)?)?
  private static boolean table_partitions_clause_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_partitions_clause_4")) return false;
    table_partitions_clause_4_0(b, l + 1);
    return true;
  }

  // MYSQL_SUBPARTITION MYSQL_BY subpartition_by_option (MYSQL_SUBPARTITIONS number)?
  private static boolean table_partitions_clause_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_partitions_clause_4_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Unpinned: SUBPARTITION not followed by BY and a valid option makes this whole optional group
    // roll back, leaving those tokens for the next rule.
    r = consumeTokens(b, 0, MYSQL_SUBPARTITION, MYSQL_BY);
    r = r && subpartition_by_option(b, l + 1);
    r = r && table_partitions_clause_4_0_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (MYSQL_SUBPARTITIONS number)?
  private static boolean table_partitions_clause_4_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_partitions_clause_4_0_3")) return false;
    table_partitions_clause_4_0_3_0(b, l + 1);
    return true;
  }

  // MYSQL_SUBPARTITIONS number
  private static boolean table_partitions_clause_4_0_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_partitions_clause_4_0_3_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MYSQL_SUBPARTITIONS);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (LEFT_PAREN partition_definition (COMMA partition_definition)* RIGHT_PAREN)?
  private static boolean table_partitions_clause_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_partitions_clause_5")) return false;
    table_partitions_clause_5_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN partition_definition (COMMA partition_definition)* RIGHT_PAREN
  private static boolean table_partitions_clause_5_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_partitions_clause_5_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Unpinned, unlike table_element_list, so a malformed partition list is rolled back entirely
    // rather than reported here.
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    r = r && partition_definition(b, l + 1);
    r = r && table_partitions_clause_5_0_2(b, l + 1);
    r = r && consumeToken(b, MYSQL_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA partition_definition)*
  private static boolean table_partitions_clause_5_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_partitions_clause_5_0_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!table_partitions_clause_5_0_2_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "table_partitions_clause_5_0_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // COMMA partition_definition
  private static boolean table_partitions_clause_5_0_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "table_partitions_clause_5_0_2_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MYSQL_COMMA);
    r = r && partition_definition(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // pl_statement
  static boolean trigger_body(PsiBuilder b, int l) {
    // Delegates without its own recursion guard or marker; the level still goes up by one.
    return MysqlPlParsing.pl_statement(b, l + 1);
  }

  /* ********************************************************** */
  // MYSQL_INSERT | MYSQL_UPDATE | MYSQL_DELETE
  static boolean trigger_event(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_event")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MYSQL_INSERT);
    if (!r) r = consumeToken(b, MYSQL_UPDATE);
    if (!r) r = consumeToken(b, MYSQL_DELETE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MYSQL_ON table_reference
  static boolean trigger_on_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_on_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, MYSQL_ON)) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_ON);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // (FOLLOWS | PRECEDES) trigger_name_reference
  static boolean trigger_order(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_order")) return false;
    // Both FOLLOWS and PRECEDES are accepted by this look-ahead; the order inside the set does not
    // matter.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", MYSQL_FOLLOWS, MYSQL_PRECEDES)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = trigger_order_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_TRIGGER_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // FOLLOWS | PRECEDES
  private static boolean trigger_order_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_order_0")) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MYSQL_FOLLOWS);
    if (!r) r = consumeToken(b, MYSQL_PRECEDES);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // BEFORE|AFTER
  static boolean trigger_time(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "trigger_time")) return false;
    // Look-ahead lists AFTER before BEFORE while consumption tries BEFORE first. The tokens are
    // distinct, so either order gives the same result.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", MYSQL_AFTER, MYSQL_BEFORE)) return false;
    boolean r;
    Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, MYSQL_BEFORE);
    if (!r) r = consumeToken(b, MYSQL_AFTER);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // a MySQL column data type; the alternatives are tried in order
  public static boolean type_element(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element")) return false;
    boolean r;
    // "<type>" names this frame for error messages when no alternative matches. The alternatives
    // below are tried in order and the first success wins.
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<type>");
    r = consumeToken(b, MYSQL_SERIAL);
    // BIT is pinned inside type_element_1, so once BIT is consumed the later alternatives are
    // never tried.
    if (!r) r = type_element_1(b, l + 1);
    // Also pinned on its first part, so after type_element_2_0 matches, a bad remainder is
    // reported here instead of falling through to the alternatives below.
    if (!r) r = type_element_2(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_BOOLEAN);
    if (!r) r = consumeToken(b, MYSQL_BOOL);
    if (!r) r = type_element_5(b, l + 1);
    if (!r) r = type_element_6(b, l + 1);
    if (!r) r = type_element_7(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_DATE);
    if (!r) r = type_element_9(b, l + 1);
    if (!r) r = type_element_10(b, l + 1);
    if (!r) r = type_element_11(b, l + 1);
    if (!r) r = type_element_12(b, l + 1);
    if (!r) r = type_element_13(b, l + 1);
    if (!r) r = type_element_14(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_TINYBLOB);
    if (!r) r = consumeToken(b, MYSQL_MEDIUMBLOB);
    if (!r) r = consumeToken(b, MYSQL_LONGBLOB);
    if (!r) r = type_element_18(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_GEOMETRYCOLLECTION);
    if (!r) r = consumeToken(b, MYSQL_POINT);
    if (!r) r = consumeToken(b, MYSQL_LINESTRING);
    if (!r) r = consumeToken(b, MYSQL_POLYGON);
    if (!r) r = consumeToken(b, MYSQL_MULTIPOINT);
    if (!r) r = consumeToken(b, MYSQL_MULTILINESTRING);
    if (!r) r = consumeToken(b, MYSQL_MULTIPOLYGON);
    if (!r) r = consumeToken(b, MYSQL_GEOMETRY);
    // Wraps whatever matched in MYSQL_TYPE_ELEMENT; this frame itself is never pinned, so a
    // complete miss rolls back.
    SqlGeneratedParserUtil.exit_section_(b, l, m, MYSQL_TYPE_ELEMENT, r, false, null);
    return r;
  }

  // MYSQL_BIT length_definition?
  private static boolean type_element_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element_1")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MYSQL_BIT);
    p = r; // pin = 1
    r = r && type_element_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element_1_1")) return false;
    // The length is optional: a failed length_definition is ignored and BIT alone is a complete
    // type.
    length_definition(b, l + 1);
    return true;
  }

  // type_element_2_0 type_element_2_1 signed_zerofill type_element_2_3
  private static boolean type_element_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "type_element_2")) return false;
    boolean r, p;
    Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = type_element_2_0(b, l + 1);
    p = r; // pin = 1
    r = r && SqlGeneratedParserUtil.report_error_(b, type_element_2_1(b, l + 1));
    // signed_zerofill and type_element_2_3 still run after an earlier failure so that they can
    // report their own errors, while r stays false.
    r = p && SqlGeneratedParserUtil.report_error_(b, signed_zerofill(b, l + 1)) && r;
    r = p && type_element_2_3(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

   // Rule methods for MySQL column type elements.
  // TINYINT | SMALLINT | MEDIUMINT | INTEGER | INT | BIGINT
  private static boolean type_element_2_0(PsiBuilder b, int l) {
    // Each call passes l + 1, and this guard returns false once nesting gets too deep, so runaway
    // recursion ends as a failed match.
    if (!recursion_guard_(b, l, "type_element_2_0"))
      return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MYSQL_TINYINT);
    if (!r) {
      r = consumeToken(b, MYSQL_SMALLINT);
    }
    if (!r) {
      r = consumeToken(b, MYSQL_MEDIUMINT);
    }
    if (!r) {
      r = consumeToken(b, MYSQL_INTEGER);
    }
    if (!r) {
      r = consumeToken(b, MYSQL_INT);
    }
    if (!r) {
      r = consumeToken(b, MYSQL_BIGINT);
    }
    // On r == false the marker is rolled back, so a failed choice consumes no tokens.
    exit_section_(b, m, null, r);
    return r;
  }

  // [length_definition]
  private static boolean type_element_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_2_1")) return false;
    // Optional element: the result is ignored and true is always returned, so absence never fails
    // the enclosing sequence.
    length_definition(b, l + 1);
    return true;
  }

  // [SERIAL DEFAULT VALUE]
  private static boolean type_element_2_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_2_3"))
      return false;
    // Pin 1 means that once SERIAL is consumed, a missing DEFAULT or VALUE is reported as an error
    // instead of un-consuming SERIAL. The rule returns true either way because the whole group is
    // optional.
    parseTokens(b, 1, new IElementType[]{MYSQL_SERIAL, MYSQL_DEFAULT, MYSQL_VALUE});
    return true;
  }

  // (FLOAT | DECIMAL | DEC | NUMERIC | FIXED) [scale_and_opt_precision] signed_zerofill
  private static boolean type_element_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_5")) return false;
    boolean r;
    // This is the pinned-section form, which pairs with the exit_section_ call that receives p.
    // The plain enter_section_(b) form is used for token choices that roll back entirely on
    // failure.
    PsiBuilder.Marker m = enter_section_(b, l, 0, null);
    r = type_element_5_0(b, l + 1);
    // Pin point: once a FLOAT/DECIMAL-style keyword is consumed, the rule counts as matched even
    // if later parts fail, and errors are reported in place rather than rolling back.
    boolean p = r;
    r = r && report_error_(b, type_element_5_1(b, l + 1));
    // Operand order matters: signed_zerofill runs before "&& r", so once the keyword is pinned it
    // is still parsed after an earlier error instead of being skipped by short-circuiting.
    r = p && signed_zerofill(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    // Returns true whenever the leading keyword was consumed, so a caller's alternatives are not
    // retried on partial input like "DECIMAL(".
    return r || p;
  }

  // FLOAT | DECIMAL | DEC | NUMERIC | FIXED
  private static boolean type_element_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_5_0"))
      return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MYSQL_FLOAT);
    if (!r) {
      r = consumeToken(b, MYSQL_DECIMAL);
    }
    if (!r) {
      r = consumeToken(b, MYSQL_DEC);
    }
    if (!r) {
      r = consumeToken(b, MYSQL_NUMERIC);
    }
    if (!r) {
      r = consumeToken(b, MYSQL_FIXED);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // [scale_and_opt_precision]
  private static boolean type_element_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_5_1")) return false;
    scale_and_opt_precision(b, l + 1);
    return true;
  }

  // (DOUBLE [PRECISION] | REAL) [scale_and_precision] signed_zerofill
  private static boolean type_element_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_6")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, 0, null);
    r = type_element_6_0(b, l + 1);
    boolean p = r;
    r = r && report_error_(b, type_element_6_1(b, l + 1));
    r = p && signed_zerofill(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // DOUBLE [PRECISION] | REAL
  private static boolean type_element_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_6_0"))
      return false;
    PsiBuilder.Marker m = enter_section_(b);
    // REAL is tried only when DOUBLE was not consumed. A pinned DOUBLE prevents fallback even if
    // its tail fails.
    boolean r = type_element_6_0_0(b, l + 1);
    if (!r) {
      r = consumeToken(b, MYSQL_REAL);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // DOUBLE [PRECISION]
  private static boolean type_element_6_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_6_0_0"))
      return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, MYSQL_DOUBLE);
    // DOUBLE alone is a complete match. PRECISION is optional, so r stays true after DOUBLE.
    boolean p = r;
    r = r && type_element_6_0_0_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [PRECISION]
  private static boolean type_element_6_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_6_0_0_1")) return false;
    consumeToken(b, MYSQL_PRECISION);
    return true;
  }

  // [scale_and_precision]
  private static boolean type_element_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_6_1")) return false;
    scale_and_precision(b, l + 1);
    return true;
  }

  // DATETIME [length_definition]
  private static boolean type_element_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_7")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, MYSQL_DATETIME);
    boolean p = r;
    r = r && type_element_7_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [length_definition]
  private static boolean type_element_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_7_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // TIMESTAMP [length_definition]
  private static boolean type_element_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_9")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, MYSQL_TIMESTAMP);
    boolean p = r;
    r = r && type_element_9_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [length_definition]
  private static boolean type_element_9_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_9_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // TIME [length_definition]
  private static boolean type_element_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_10")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, MYSQL_TIME);
    boolean p = r;
    r = r && type_element_10_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [length_definition]
  private static boolean type_element_10_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_10_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // YEAR ['(' number ')']
  private static boolean type_element_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_11")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, MYSQL_YEAR);
    boolean p = r;
    r = r && type_element_11_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ['(' number ')']
  private static boolean type_element_11_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_11_1")) return false;
    type_element_11_1_0(b, l + 1);
    return true;
  }

  // '(' number ')'
  private static boolean type_element_11_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_11_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, MYSQL_LEFT_PAREN);
    boolean p = r;
    // After "(" is pinned, a missing number is reported but ")" is still attempted, so "YEAR()"
    // yields one error and keeps the parens in the tree.
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && consumeToken(b, MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // type_element_char [BINARY | BYTE] [unicode_clause] [charset_clause] [collate_clause]
  private static boolean type_element_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_12")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, 0, null);
    r = type_element_char(b, l + 1);
    boolean p = r;
    // The optional parts are each wrapped in report_error_ so that an error inside one clause does
    // not stop the later clauses from being parsed. The last clause's result feeds r directly.
    r = r && report_error_(b, type_element_12_1(b, l + 1));
    r = p && report_error_(b, type_element_12_2(b, l + 1)) && r;
    r = p && report_error_(b, type_element_12_3(b, l + 1)) && r;
    r = p && type_element_12_4(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [BINARY | BYTE]
  private static boolean type_element_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_12_1")) return false;
    type_element_12_1_0(b, l + 1);
    return true;
  }

  // BINARY | BYTE
  private static boolean type_element_12_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_12_1_0"))
      return false;
    PsiBuilder.Marker m = enter_section_(b);
    // BINARY is tried before BYTE. Both are single tokens, so at most one is consumed.
    boolean r = consumeToken(b, MYSQL_BINARY);
    if (!r) {
      r = consumeToken(b, MYSQL_BYTE);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // [unicode_clause]
  private static boolean type_element_12_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_12_2")) return false;
    unicode_clause(b, l + 1);
    return true;
  }

  // [charset_clause]
  private static boolean type_element_12_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_12_3")) return false;
    charset_clause(b, l + 1);
    return true;
  }

  // [collate_clause]
  private static boolean type_element_12_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_12_4")) return false;
    collate_clause(b, l + 1);
    return true;
  }

  // BINARY [length_definition]
  private static boolean type_element_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_13")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, MYSQL_BINARY);
    boolean p = r;
    r = r && type_element_13_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [length_definition]
  private static boolean type_element_13_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_13_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // VARBINARY length_definition
  private static boolean type_element_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_14")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, MYSQL_VARBINARY);
    boolean p = r;
    // The length is mandatory here, unlike BINARY's. Bare "VARBINARY" still returns true through
    // the pin but leaves an error for the missing length.
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // BLOB [length_definition]
  private static boolean type_element_18(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_18")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, MYSQL_BLOB);
    boolean p = r;
    r = r && type_element_18_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [length_definition]
  private static boolean type_element_18_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_18_1")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // general_type_element_char | NCHAR [VARYING] [length_definition] | (ENUM | SET) value_paren_expression
  static boolean type_element_char(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_char")) return false;
    boolean r;
    // "<type>" is the frame name used in "expected" messages when none of the alternatives match.
    PsiBuilder.Marker m = enter_section_(b, l, 0, "<type>");
    r = general_type_element_char(b, l + 1);
    // Alternatives are tried in order, and the first one that consumes input wins. Because each
    // branch pins on its first keyword, a later branch is never reached after an earlier one
    // starts matching.
    if (!r) r = type_element_char_1(b, l + 1);
    if (!r) r = type_element_char_2(b, l + 1);
    // Not pinned: if no alternative matches, the section rolls back and returns false, letting the
    // caller try other type rules.
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // NCHAR [VARYING] [length_definition]
  private static boolean type_element_char_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_char_1")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, MYSQL_NCHAR);
    boolean p = r;
    // VARYING and the length are independent optionals, so "NCHAR", "NCHAR VARYING" and
    // "NCHAR(10)" all match.
    r = r && report_error_(b, type_element_char_1_1(b, l + 1));
    r = p && type_element_char_1_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [VARYING]
  private static boolean type_element_char_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_char_1_1")) return false;
    consumeToken(b, MYSQL_VARYING);
    return true;
  }

  // [length_definition]
  private static boolean type_element_char_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_char_1_2")) return false;
    length_definition(b, l + 1);
    return true;
  }

  // (ENUM | SET) value_paren_expression
  private static boolean type_element_char_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_char_2")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, 0, null);
    r = type_element_char_2_0(b, l + 1);
    boolean p = r;
    // Whatever value_paren_expression accepts defines the member list of an ENUM or SET type.
    r = r && MysqlExpressionParsing.value_paren_expression(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ENUM | SET
  private static boolean type_element_char_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_char_2_0"))
      return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MYSQL_ENUM);
    if (!r) {
      r = consumeToken(b, MYSQL_SET);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // type_element_national_0 | type_element_national_1 | TINYTEXT | MEDIUMTEXT | LONGTEXT | LONG | type_element_national_6
  static boolean type_element_national(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_national")) return false;
    boolean r;
    // This is also labelled "<type>" so that error messages read the same as for
    // type_element_char.
    PsiBuilder.Marker m = enter_section_(b, l, 0, "<type>");
    r = type_element_national_0(b, l + 1);
    if (!r) r = type_element_national_1(b, l + 1);
    if (!r) r = consumeToken(b, MYSQL_TINYTEXT);
    if (!r) r = consumeToken(b, MYSQL_MEDIUMTEXT);
    if (!r) r = consumeToken(b, MYSQL_LONGTEXT);
    // LONG on its own is accepted as a complete type here. The other listed alternatives are tried
    // before it and type_element_national_6 after it.
    if (!r) r = consumeToken(b, MYSQL_LONG);
    if (!r) r = type_element_national_6(b, l + 1);
    // Passing false for the pin makes the whole rule roll back when nothing matched.
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // (CHARACTER | CHAR) [VARYING] [length_definition]
  private static boolean type_element_national_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_national_0")) return false;
    boolean r;
    PsiBuilder.Marker m = enter_section_(b, l, 0, null);
    r = type_element_national_0_0(b, l + 1);
    boolean p = r;
    r = r && report_error_(b, type_element_national_0_1(b, l + 1));
    r = p && type_element_national_0_2(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // CHARACTER | CHAR
  private static boolean type_element_national_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_national_0_0"))
      return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, MYSQL_CHARACTER);
    if (!r) {
      r = consumeToken(b, MYSQL_CHAR);
    }
    exit_section_(b, m, null, r);
    return r;
  }

  // [VARYING]
  private static boolean type_element_national_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_national_0_1")) return false;
    consumeToken(b, MYSQL_VARYING);
    return true;
  }

  // This optional length tail always returns true, so a missing length never fails the character
  // type.
  private static boolean type_element_national_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_national_0_2")) return false;
    // [length_definition]
    length_definition(b, l + 1);

    return true;
  }

  /* ********************************************************** */
  // 'VARCHAR' length_definition
  private static boolean type_element_national_1(PsiBuilder b, int l) {
    // l is the nesting depth; recursion_guard_ stops the parse once it gets too deep, and every
    // nested call passes l + 1 so the guard sees the real depth.
    if (!recursion_guard_(b, l, "type_element_national_1")) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, MysqlTypes.MYSQL_VARCHAR);
    p = r;
    r = r && length_definition(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    // Once VARCHAR is consumed the rule counts as matched even if length_definition fails.
    // exit_section_ then keeps the element and reports the error instead of rolling back.
    return r || p;
  }

  /* ********************************************************** */
  // 'TEXT' length_definition?
  private static boolean type_element_national_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_national_6")) return false;
    Marker m = enter_section_(b, l, _NONE_, null);
    boolean r, p;
    r = consumeToken(b, MysqlTypes.MYSQL_TEXT);
    p = r;
    r = r && type_element_national_6_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // length_definition?
  private static boolean type_element_national_6_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "type_element_national_6_1")) return false;
    // The result is ignored because the length is optional. TEXT alone is accepted.
    length_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'UNICODE'
  static boolean unicode_clause(PsiBuilder b, int l) {

    // This matches a single token, so it needs no section marker.
    return consumeToken(b, MysqlTypes.MYSQL_UNICODE);
  }

  /* ********************************************************** */
  // constraint_name 'UNIQUE' !( 'FULLTEXT' | 'SPATIAL' ) index_definition
  public static boolean unique_constraint_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition")) return false;
    // This is a fast reject: the rule can only start with CONSTRAINT or UNIQUE. "<constraint>" is
    // the name shown in the expected-token error.
    if (!nextTokenIs(b, "<constraint>", MysqlTypes.MYSQL_CONSTRAINT, MysqlTypes.MYSQL_UNIQUE)) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, "<constraint>");
    r = constraint_name(b, l + 1);
    r = r && consumeToken(b, MysqlTypes.MYSQL_UNIQUE);
    // From UNIQUE on the element is committed, so later failures become errors inside it rather
    // than a rollback.
    p = r; // pin = 2
    r = r && unique_constraint_definition_2(b, l + 1);
    r = r && index_definition(b, l + 1);
    exit_section_(b, l, m, MysqlTypes.MYSQL_UNIQUE_CONSTRAINT_DEFINITION, r, p, null);
    return r || p;
  }

  // !( 'FULLTEXT' | 'SPATIAL' )
  private static boolean unique_constraint_definition_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_2")) return false;

    // A _NOT_ section is a negative lookahead. It never consumes input, and the inner match is
    // rolled back either way.
    Marker m = enter_section_(b, l, _NOT_, null);
    // Since UNIQUE is already pinned, UNIQUE FULLTEXT or UNIQUE SPATIAL ends up as an error inside
    // this element, not as a match for another rule.
    boolean r = !unique_constraint_definition_2_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // 'FULLTEXT' | 'SPATIAL'
  private static boolean unique_constraint_definition_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unique_constraint_definition_2_0")) return false;

    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MysqlTypes.MYSQL_FULLTEXT);
    if (!r) r = consumeToken(b, MysqlTypes.MYSQL_SPATIAL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "UPGRADE" 'DATA' 'DIRECTORY' 'NAME'
  public static boolean upgrade_data_directory_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "upgrade_data_directory_option")) return false;
    if (!nextTokenIs(b, MysqlTypes.MYSQL_UPGRADE)) return false;

    Marker m = enter_section_(b);
    // With pin 0, all four tokens must follow in order. Otherwise the section rolls back and
    // nothing is consumed.
    boolean r = consumeTokens(b, 0, MysqlTypes.MYSQL_UPGRADE, MysqlTypes.MYSQL_DATA, MysqlTypes.MYSQL_DIRECTORY, MysqlTypes.MYSQL_NAME);
    exit_section_(b, m, MysqlTypes.MYSQL_UPGRADE_DATA_DIRECTORY_OPTION, r);
    return r;
  }

  /* ********************************************************** */
  // user_specification
  public static boolean user_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_definition")) return false;

    Marker m = enter_section_(b, l, _NONE_, "<user definition>");
    boolean r;
    r = user_specification(b, l + 1);
    // pinned is false, so on failure the marker is dropped and the input is restored for other
    // alternatives.
    exit_section_(b, l, m, MysqlTypes.MYSQL_USER_DEFINITION, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // 'IDENTIFIED' (BY (PASSWORD? STRING_LITERAL) | WITH IDENTIFIER [AS STRING_LITERAL])
  public static boolean user_identified_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_identified_clause")) return false;
    if (!nextTokenIs(b, MysqlTypes.MYSQL_IDENTIFIED)) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MysqlTypes.MYSQL_IDENTIFIED);
    // After IDENTIFIED the clause is committed. A missing BY or WITH part is reported here.
    p = r; // pin = 1
    r = r && user_identified_clause_1(b, l + 1);
    exit_section_(b, l, m, MysqlTypes.MYSQL_USER_IDENTIFIED_CLAUSE, r, p, null);
    return r || p;
  }

  // BY (PASSWORD? STRING_LITERAL) | WITH IDENTIFIER [AS STRING_LITERAL]
  private static boolean user_identified_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_identified_clause_1")) return false;

    Marker m = enter_section_(b);
    boolean r = user_identified_clause_1_0(b, l + 1);
    // BY is tried first. Both branches start with distinct tokens, so order only matters for which
    // one is attempted.
    if (!r) r = user_identified_clause_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // BY (PASSWORD? STRING_LITERAL)
  private static boolean user_identified_clause_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_identified_clause_1_0")) return false;

    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MysqlTypes.MYSQL_BY);
    r = r && user_identified_clause_1_0_1(b, l + 1);
    // STRING_LITERAL is required after BY, with or without PASSWORD.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // PASSWORD?
  private static boolean user_identified_clause_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_identified_clause_1_0_1")) return false;

    consumeToken(b, MysqlTypes.MYSQL_PASSWORD);
    return true;
  }

  // WITH IDENTIFIER [AS STRING_LITERAL]
  private static boolean user_identified_clause_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_identified_clause_1_1")) return false;

    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MysqlTypes.MYSQL_WITH);
    r = r && consumeIdentifier(b, l + 1);
    r = r && user_identified_clause_1_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [AS STRING_LITERAL]
  private static boolean user_identified_clause_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_identified_clause_1_1_2")) return false;

    user_identified_clause_1_1_2_0(b, l + 1);
    return true;
  }

  // AS STRING_LITERAL
  private static boolean user_identified_clause_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_identified_clause_1_1_2_0")) return false;

    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MysqlTypes.MYSQL_AS);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // user_reference user_identified_clause?
  static boolean user_specification(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_specification")) return false;

    Marker m = enter_section_(b);
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    r = r && user_specification_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // user_identified_clause?
  private static boolean user_specification_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_specification_1")) return false;

    user_identified_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // user_specification  (COMMA user_specification)*
  static boolean user_specification_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_specification_list")) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = user_specification(b, l + 1);
    p = r; // pin = 1
    r = r && user_specification_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA user_specification)*
  private static boolean user_specification_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_specification_list_1")) return false;

    while (true) {
      int c = current_position_(b);
      if (!user_specification_list_1_0(b, l + 1)) break;
      // This stops the loop if an iteration consumed no tokens, which would otherwise repeat
      // forever.
      if (!empty_element_parsed_guard_(b, "user_specification_list_1", c)) break;
    }
    return true;
  }

  // COMMA user_specification
  private static boolean user_specification_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "user_specification_list_1_0")) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MysqlTypes.MYSQL_COMMA);
    // After a comma the item is committed. A trailing comma with no user still returns true with
    // an error, and the next pass finds no comma and ends the loop.
    p = r; // pin = 1
    r = r && user_specification(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // '(' maxvalue_or_value  (COMMA maxvalue_or_value )* ')'
  static boolean value_list(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_list")) return false;
    // This is a fast reject before opening a marker; the list must start with '('.
    if (!nextTokenIs(b, MysqlTypes.MYSQL_LEFT_PAREN)) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MysqlTypes.MYSQL_LEFT_PAREN);
    p = r; // pin = 1
    // report_error_ records a failure without stopping, so the remaining parts are still parsed.
    r = r && report_error_(b, maxvalue_or_value(b, l + 1));
    // The call sits before "&& r" so it still runs after an earlier failure as long as '(' was
    // pinned. Error recovery then continues up to ')'.
    r = p && report_error_(b, value_list_2(b, l + 1)) && r;
    r = p && consumeToken(b, MysqlTypes.MYSQL_RIGHT_PAREN) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA maxvalue_or_value )*
  private static boolean value_list_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_list_2")) return false;

    while (true) {
      int c = current_position_(b);
      if (!value_list_2_0(b, l + 1)) break;
      // As above, an iteration that consumes nothing ends the loop.
      if (!empty_element_parsed_guard_(b, "value_list_2", c)) break;
    }
    return true;
  }

  // COMMA maxvalue_or_value
  private static boolean value_list_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "value_list_2_0")) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, MysqlTypes.MYSQL_COMMA);
    p = r; // pin = 1
    r = r && maxvalue_or_value(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // algorithm_option('UNDEFINED' | 'MERGE' | 'TEMPTABLE')
  public static boolean view_algorithm_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_algorithm_option")) return false;
    if (!nextTokenIs(b, MysqlTypes.MYSQL_ALGORITHM)) return false;

    Marker m = enter_section_(b);
    // algorithm_option receives the allowed values as a Parser, so the shared ALGORITHM syntax is
    // reused with view-specific keywords.
    boolean r = MysqlGeneratedParser.algorithm_option(b, l + 1, view_algorithm_option_0_0_parser_);
    exit_section_(b, m, MysqlTypes.MYSQL_VIEW_ALGORITHM_OPTION, r);
    return r;
  }

  //'UNDEFINED' | 'MERGE' | 'TEMPTABLE'
  private static boolean view_algorithm_option_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_algorithm_option_0_0")) return false;

    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, MysqlTypes.MYSQL_UNDEFINED);
    if (!r) r = consumeToken(b, MysqlTypes.MYSQL_MERGE);
    if (!r) r = consumeToken(b, MysqlTypes.MYSQL_TEMPTABLE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // [view_algorithm_option] [definer_clause] [sql_security_clause] "VIEW" table_reference [column_alias_list] "AS" query_expression ( "WITH" ("CASCADED" | "LOCAL")? "CHECK" "OPTION" )?
  static boolean view_definition_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail")) return false;

    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = view_definition_tail_0(b, l + 1);
    r = r && view_definition_tail_1(b, l + 1);
    r = r && view_definition_tail_2(b, l + 1);
    r = r && consumeToken(b, MysqlTypes.MYSQL_VIEW);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    // The three optional clauses always succeed, so the pin is reached only once VIEW and the
    // table reference are matched. Before that a failure rolls back.
    p = r; // pin = 5
    r = r && report_error_(b, view_definition_tail_5(b, l + 1));
    // AS and the query are required, but errors in them still let the rest be parsed because p is
    // true.
    r = p && report_error_(b, consumeToken(b, MysqlTypes.MYSQL_AS)) && r;
    r = p && report_error_(b, MysqlDmlParsing.query_expression(b, l + 1)) && r;
    // This part is optional and always returns true, so it needs no report_error_.
    r = p && view_definition_tail_8(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // [view_algorithm_option]
  private static boolean view_definition_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_0")) return false;

    view_algorithm_option(b, l + 1);
    return true;
  }

  // [definer_clause]
  private static boolean view_definition_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_1")) return false;

    definer_clause(b, l + 1);
    return true;
  }

  // [sql_security_clause]
  private static boolean view_definition_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_2")) return false;

    sql_security_clause(b, l + 1);
    return true;
  }

  // [column_alias_list]
  private static boolean view_definition_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_5")) return false;

    column_alias_list(b, l + 1);
    return true;
  }

  // ( "WITH" ("CASCADED" | "LOCAL")? "CHECK" "OPTION" )?
  private static boolean view_definition_tail_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_8")) return false;

    view_definition_tail_8_0(b, l + 1);
    return true;
  }

  // "WITH" ("CASCADED" | "LOCAL")? "CHECK" "OPTION"
  private static boolean view_definition_tail_8_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_8_0")) return false;

    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MysqlTypes.MYSQL_WITH);
    r = r && view_definition_tail_8_0_1(b, l + 1);
    // CHECK and OPTION must both follow WITH and the optional CASCADED or LOCAL. Otherwise the
    // whole WITH clause is rolled back.
    r = r && consumeTokens(b, 0, MysqlTypes.MYSQL_CHECK, MysqlTypes.MYSQL_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  // ("CASCADED" | "LOCAL")?
  private static boolean view_definition_tail_8_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_8_0_1")) return false;

    view_definition_tail_8_0_1_0(b, l + 1);
    return true;
  }

  // "CASCADED" | "LOCAL"
  private static boolean view_definition_tail_8_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "view_definition_tail_8_0_1_0")) return false;

    Marker m = enter_section_(b);
    boolean r = consumeToken(b, MysqlTypes.MYSQL_CASCADED);
    if (!r) r = consumeToken(b, MysqlTypes.MYSQL_LOCAL);
    exit_section_(b, m, null, r);
    return r;
  }
  final static Parser alter_table_instruction_9_2_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // This creates an SQL_COLUMN_SHORT_REFERENCE element for the parsed name.
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    }
  };
  /**
   * The value parser handed to algorithm_option in view_algorithm_option.
   */
  final static Parser view_algorithm_option_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return view_algorithm_option_0_0(b, l + 1);
    }
  };

}
