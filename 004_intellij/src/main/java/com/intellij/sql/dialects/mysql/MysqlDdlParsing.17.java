package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;

public class MysqlDdlParsing {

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

  /**
   * These Parser objects wrap static rules so they can be passed as arguments to shared rules.
   * Each adds 1 to the depth like a direct call.
   */
  final static Parser alter_table_algorithm_option_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return alter_table_algorithm_option_0_0(b, l + 1);
    }
  };
  final static Parser alter_table_instruction_9_2_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      // This creates an SQL_COLUMN_SHORT_REFERENCE element for the parsed name.
      return parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    }
  };
  final static Parser column_definition_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return parseIdentifier(b, l + 1);
    }
  };
  final static Parser comma_paren_semicolon_recover_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return MysqlGeneratedParser.comma_paren_semicolon_recover(b, l + 1);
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
