package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.lang.parser.GeneratedParserUtilBase;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

/*
 * Parser rules for MySQL DDL statements: ALTER, CHECK, CHARSET, COLLATE, COLUMN and related clauses.
 */
public class MysqlDdlParsing {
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

}
