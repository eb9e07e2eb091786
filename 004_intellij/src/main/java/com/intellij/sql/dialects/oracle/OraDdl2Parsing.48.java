package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

public class OraDdl2Parsing {
  // CLOB | BINARY XML
  private static boolean xmltype_storage_1_0_1_1_1(PsiBuilder b, int l) {
    // Returns false once the nesting depth l is too deep. Each nested call passes l + 1.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "xmltype_storage_1_0_1_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CLOB);
    if (!r) r = SqlGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_BINARY, OraTypes.ORA_XML});
    // When r is false, this rolls back anything consumed by the tried alternative, so a failed
    // partial match leaves no tokens taken.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  private static boolean xmltype_storage_1_0_1_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2")) return false;
    // The result is ignored because this part is optional: it succeeds whether or not either
    // alternative matched.
    xmltype_storage_1_0_1_1_2_0(b, l + 1);
    return true;
  }

  private static boolean xmltype_storage_1_0_1_1_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = xmltype_storage_1_0_1_1_2_0_0(b, l + 1);
    // Starts from the same position as the identifier branch, because that branch's own section
    // rolls back its tokens when it fails.
    if (!r) r = xmltype_storage_1_0_1_1_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // identifier ('(' lob_parameter* ')' )?
  private static boolean xmltype_storage_1_0_1_1_2_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
    // The optional group below always returns true. For "name (" with no closing ")", only the
    // identifier is consumed and the "(" is left for the caller.
    r = r && xmltype_storage_1_0_1_1_2_0_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ('(' lob_parameter* ')' )?
  private static boolean xmltype_storage_1_0_1_1_2_0_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2_0_0_1")) return false;
    // The result is ignored, so a missing or incomplete parenthesized list still counts as
    // success.
    xmltype_storage_1_0_1_1_2_0_0_1_0(b, l + 1);
    return true;
  }

  // '(' lob_parameter* ')'
  private static boolean xmltype_storage_1_0_1_1_2_0_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2_0_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && xmltype_storage_1_0_1_1_2_0_0_1_0_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // lob_parameter*
  private static boolean xmltype_storage_1_0_1_1_2_0_0_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2_0_0_1_0_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!OraDdlParsing.lob_parameter(b, l + 1)) break;
      // Stops the loop once an lob_parameter succeeds without consuming input, so an empty match
      // cannot spin forever. c is re-read after every round for this check.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "xmltype_storage_1_0_1_1_2_0_0_1_0_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // '(' lob_parameter* ')'
  private static boolean xmltype_storage_1_0_1_1_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && xmltype_storage_1_0_1_1_2_0_1_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // lob_parameter*
  private static boolean xmltype_storage_1_0_1_1_2_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "xmltype_storage_1_0_1_1_2_0_1_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!OraDdlParsing.lob_parameter(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "xmltype_storage_1_0_1_1_2_0_1_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ALL VARRAYS AS (LOBS|TABLES)
  private static boolean xmltype_storage_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "xmltype_storage_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // ALL, VARRAYS and AS must all appear in this order, or the whole rule fails.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_ALL, OraTypes.ORA_VARRAYS, OraTypes.ORA_AS});
    r = r && xmltype_storage_1_1_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // LOBS|TABLES
  private static boolean xmltype_storage_1_1_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "xmltype_storage_1_1_3")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOBS);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TABLES);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
