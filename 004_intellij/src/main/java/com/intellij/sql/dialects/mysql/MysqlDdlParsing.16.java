package com.intellij.sql.dialects.mysql;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.mysql.MysqlTypes.*;

// Rule methods for MySQL column type elements.
@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class MysqlDdlParsing {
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

}
