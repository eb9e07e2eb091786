package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class MysqlDdlParsing {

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

}
