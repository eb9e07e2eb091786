package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

public class MysqlDdlParsing {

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

}
