package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CATALOG_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_PARTITION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_USER_REFERENCE;

/**
 * Static parse rules for fragments of MySQL DDL. Each rule takes the builder and its nesting
 * level, and passes level + 1 to the rules it calls. A false result from an unpinned section
 * leaves the builder where it started, so the caller can try another alternative.
 */
public class MysqlDdlParsing {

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

}
