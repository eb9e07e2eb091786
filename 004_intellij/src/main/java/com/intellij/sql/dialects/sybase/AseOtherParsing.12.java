package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sybase.AseTypes.*;

public class AseOtherParsing {
  private static boolean standard_on_off_property_28(PsiBuilder b, int l) {
    // Every rule starts with the recursion guard, which returns false once the nesting depth limit
    // is reached instead of overflowing the stack.
    if (!recursion_guard_(b, l, "standard_on_off_property_28")) return false;
    // The plain section marks the start position. On failure, exit_section_ rolls back everything
    // this rule consumed, so the next alternative starts from the same token.
    Marker m = enter_section_(b);
    boolean r;
    // The OFFSETS branch requires one of the listed statement keywords after it.
    r = consumeToken(b, ASE_OFFSETS);
    r = r && standard_on_off_property_28_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // al_select | al_from | al_order | al_compute | al_table | al_procedure | al_statement | al_param | al_execute
  private static boolean standard_on_off_property_28_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_28_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_SELECT);
    if (!r) r = consumeToken(b, ASE_FROM);
    if (!r) r = consumeToken(b, ASE_ORDER);
    if (!r) r = consumeToken(b, ASE_COMPUTE);
    if (!r) r = consumeToken(b, ASE_TABLE);
    if (!r) r = consumeToken(b, ASE_PROCEDURE);
    if (!r) r = consumeToken(b, ASE_STATEMENT_TOKEN);
    if (!r) r = consumeToken(b, ASE_PARAM);
    if (!r) r = consumeToken(b, ASE_EXECUTE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean standard_on_off_property_29(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_29")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The PLAN branch takes DUMP or LOAD, EXISTS CHECK, or REPLACE.
    r = consumeToken(b, ASE_PLAN);
    r = r && standard_on_off_property_29_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (al_dump|al_load) (&on_off|identifier) | al_exists al_check | al_replace
  private static boolean standard_on_off_property_29_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_29_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = standard_on_off_property_29_1_0(b, l + 1);
    // EXISTS must be followed by CHECK. parseTokens with pin 0 requires both tokens in sequence
    // and matches nothing if only EXISTS is present.
    if (!r) r = parseTokens(b, 0, ASE_EXISTS, ASE_CHECK);
    if (!r) r = consumeToken(b, ASE_REPLACE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (al_dump|al_load) (&on_off|identifier)
  private static boolean standard_on_off_property_29_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_29_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = standard_on_off_property_29_1_0_0(b, l + 1);
    r = r && standard_on_off_property_29_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // al_dump|al_load
  private static boolean standard_on_off_property_29_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_29_1_0_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_DUMP);
    if (!r) r = consumeToken(b, ASE_LOAD);
    exit_section_(b, m, null, r);
    return r;
  }

  // &on_off | identifier
  private static boolean standard_on_off_property_29_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_29_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The lookahead is tried before the identifier. A following ON or OFF therefore ends the
    // DUMP/LOAD branch with nothing consumed, and the enclosing set rule can take that token as
    // its value.
    r = standard_on_off_property_29_1_0_1_0(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &on_off (lookahead only, consumes nothing)
  private static boolean standard_on_off_property_29_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_29_1_0_1_0")) return false;
    // Opens a lookahead section: on_off is only tested here, and the builder is rolled back on
    // exit, so the ON or OFF token stays for the caller to consume.
    Marker m = enter_section_(b, l, 8, null);
    boolean r;
    r = on_off(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  private static boolean standard_on_off_property_31(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_31")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The ROLE branch needs either a string or a role reference after the keyword.
    r = consumeToken(b, ASE_ROLE);
    r = r && standard_on_off_property_31_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | role_reference [with_passwd_clause]
  private static boolean standard_on_off_property_31_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_31_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // A quoted string is tried first. Only if that fails is the input read as a role reference
    // with an optional password clause.
    r = parseString(b, l + 1);
    if (!r) r = standard_on_off_property_31_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // role_reference [with_passwd_clause]
  private static boolean standard_on_off_property_31_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_31_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    r = r && standard_on_off_property_31_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [with_passwd_clause]
  private static boolean standard_on_off_property_31_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_31_1_1_1")) return false;
    // The result is ignored because the password clause is optional. The branch succeeds whether
    // or not the clause matched.
    AseDdlParsing.with_passwd_clause(b, l + 1);
    return true;
  }

  private static boolean standard_on_off_property_37(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_37")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The STATISTICS branch needs exactly one of the listed sub-options.
    r = consumeToken(b, ASE_STATISTICS);
    r = r && standard_on_off_property_37_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // al_simulate|al_io|al_subquerycache|al_time|al_plancost
  private static boolean standard_on_off_property_37_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_37_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_SIMULATE);
    if (!r) r = consumeToken(b, ASE_IO);
    if (!r) r = consumeToken(b, ASE_SUBQUERYCACHE);
    if (!r) r = consumeToken(b, ASE_TIME);
    if (!r) r = consumeToken(b, ASE_PLANCOST);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // standard_on_off_property (',' standard_on_off_property)* on_off
  static boolean standard_on_off_set(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_set")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // At least one property is required. The ON/OFF value comes once at the end and applies to
    // every listed property, for example "showplan, noexec on".
    r = standard_on_off_property(b, l + 1);
    r = r && standard_on_off_set_1(b, l + 1);
    // Without a trailing ON or OFF the whole set fails, and the enclosing section rolls back so
    // the later standard_set alternatives can try the same input.
    r = r && on_off(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' standard_on_off_property)*
  private static boolean standard_on_off_set_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_set_1")) return false;
    int c = current_position_(b);
    while (true) {
      // Each pass consumes a comma and one more property. It stops at the first pass that doesn't
      // match, so a comma without a following property is left unconsumed.
      if (!standard_on_off_set_1_0(b, l + 1)) break;
      // Stops the loop if a pass succeeded without moving the position. This prevents an endless
      // loop on an element that matches empty input.
      if (!empty_element_parsed_guard_(b, "standard_on_off_set_1", c)) break;
      c = current_position_(b);
    }
    // The repetition is zero or more, so it succeeds even when no comma follows the first
    // property.
    return true;
  }

  private static boolean standard_on_off_set_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_set_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_COMMA);
    r = r && standard_on_off_property(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // alternatives of the SET statement, tried in order
  static boolean standard_set(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The alternatives are tried in order and the first match wins. The shared ON/OFF list comes
    // first, so any keyword it accepts never reaches a later alternative that starts with the same
    // token.
    r = standard_on_off_set(b, l + 1);
    if (!r) r = standard_set_1(b, l + 1);
    if (!r) r = standard_set_2(b, l + 1);
    if (!r) r = standard_set_3(b, l + 1);
    if (!r) r = standard_set_4(b, l + 1);
    if (!r) r = standard_set_5(b, l + 1);
    if (!r) r = standard_set_6(b, l + 1);
    if (!r) r = standard_set_7(b, l + 1);
    if (!r) r = standard_set_8(b, l + 1);
    if (!r) r = standard_set_9(b, l + 1);
    if (!r) r = standard_set_10(b, l + 1);
    if (!r) r = standard_set_11(b, l + 1);
    if (!r) r = standard_set_12(b, l + 1);
    if (!r) r = standard_set_13(b, l + 1);
    if (!r) r = standard_set_14(b, l + 1);
    if (!r) r = standard_set_15(b, l + 1);
    // OPTION must be followed by SHOW; OPTION on its own does not match this alternative.
    if (!r) r = parseTokens(b, 0, ASE_OPTION, ASE_SHOW);
    if (!r) r = consumeToken(b, ASE_OPTTIMEOUTLIMIT);
    if (!r) r = consumeToken(b, ASE_PRINT_MINLOGGED_MODE_OVERRIDE);
    if (!r) r = standard_set_19(b, l + 1);
    if (!r) r = standard_set_20(b, l + 1);
    if (!r) r = standard_set_21(b, l + 1);
    if (!r) r = standard_set_22(b, l + 1);
    if (!r) r = standard_set_23(b, l + 1);
    if (!r) r = standard_set_24(b, l + 1);
    if (!r) r = standard_set_25(b, l + 1);
    if (!r) r = standard_set_26(b, l + 1);
    if (!r) r = standard_set_27(b, l + 1);
    if (!r) r = standard_set_28(b, l + 1);
    if (!r) r = standard_set_29(b, l + 1);
    if (!r) r = standard_set_30(b, l + 1);
    if (!r) r = standard_set_31(b, l + 1);
    if (!r) r = standard_set_32(b, l + 1);
    if (!r) r = standard_set_33(b, l + 1);
    if (!r) r = standard_set_34(b, l + 1);
    if (!r) r = standard_set_35(b, l + 1);
    if (!r) r = standard_set_36(b, l + 1);
    // If every alternative fails, the section rolls back and the caller sees false with the
    // builder position unchanged.
    exit_section_(b, m, null, r);
    return r;
  }

  // al_bulk (al_array | al_batch) al_size number
  private static boolean standard_set_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_BULK);
    r = r && standard_set_1_1(b, l + 1);
    r = r && consumeToken(b, ASE_SIZE);
    // The size must be a number. A missing number fails the alternative, and the consumed BULK and
    // ARRAY/BATCH tokens are rolled back.
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // al_array | al_batch
  private static boolean standard_set_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_ARRAY);
    if (!r) r = consumeToken(b, ASE_BATCH);
    exit_section_(b, m, null, r);
    return r;
  }

  // al_builtin_date_strings number
  private static boolean standard_set_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_BUILTIN_DATE_STRINGS);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // al_char_convert (al_off|al_on [al_with (al_error|al_no_error)]|al_charset [with(al_error|al_no_error)])
  private static boolean standard_set_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_CHAR_CONVERT);
    r = r && standard_set_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // al_off|al_on [al_with (al_error|al_no_error)]|al_charset [with(al_error|al_no_error)]
  private static boolean standard_set_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // OFF comes first and takes no trailing clause. Only ON and a charset accept the optional WITH
    // ERROR or WITH NO_ERROR.
    r = consumeToken(b, ASE_OFF);
    if (!r) r = standard_set_3_1_1(b, l + 1);
    if (!r) r = standard_set_3_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // al_on [al_with (al_error|al_no_error)]
  private static boolean standard_set_3_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_ON);
    r = r && standard_set_3_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [al_with (al_error|al_no_error)]
  private static boolean standard_set_3_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1_1_1")) return false;
    // The trailing WITH clause is optional. If WITH appears without ERROR or NO_ERROR, the inner
    // section rolls back and ON still matches alone, leaving WITH unconsumed.
    standard_set_3_1_1_1_0(b, l + 1);
    return true;
  }

  // with (al_error|al_no_error)
  private static boolean standard_set_3_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1_1_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_WITH);
    r = r && standard_set_3_1_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // al_error|al_no_error
  private static boolean standard_set_3_1_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1_1_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_ERROR);
    if (!r) r = consumeToken(b, ASE_NO_ERROR);
    exit_section_(b, m, null, r);
    return r;
  }

  // al_charset [with(al_error|al_no_error)]
  private static boolean standard_set_3_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1_2")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_CHARSET);
    r = r && standard_set_3_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [with(al_error|al_no_error)]
  private static boolean standard_set_3_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1_2_1")) return false;
    // The same optional rule as after ON: a failed WITH clause is rolled back and the charset
    // alone succeeds.
    standard_set_3_1_2_1_0(b, l + 1);
    return true;
  }

  // with(al_error|al_no_error)
  private static boolean standard_set_3_1_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1_2_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_WITH);
    r = r && standard_set_3_1_2_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // al_error|al_no_error
  private static boolean standard_set_3_1_2_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1_2_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_ERROR);
    if (!r) r = consumeToken(b, ASE_NO_ERROR);
    exit_section_(b, m, null, r);
    return r;
  }

  // al_clientname al_user_reference
  private static boolean standard_set_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_4")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = consumeToken(b, ASE_CLIENTNAME);
    // The name after CLIENTNAME is parsed as a user reference element rather than as a plain
    // identifier.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

}
