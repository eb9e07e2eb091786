package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Rules for MySQL DDL. Each rule first checks the recursion guard and returns false when nesting
 * is too deep, then passes level_ + 1 to the rules it calls. A rule that returns true while
 * result_ is false is pinned: it has already reported an error and built its node, so callers
 * treat it as a match and stop trying alternatives.
 */
public class MysqlDdlParsing {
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

}
