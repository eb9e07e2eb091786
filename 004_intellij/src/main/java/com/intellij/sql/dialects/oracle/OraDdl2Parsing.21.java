package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;
import com.intellij.sql.psi.SqlCompositeElementTypes;

/**
 * Grammar rules for Oracle DDL clauses, one method per rule or sub-rule. Each takes the builder
 * and the current nesting level, and returns whether its text matched.
 */
public class OraDdl2Parsing {

  // ',' Oracle.role_reference
  private static boolean db_user_proxy_clauses_0_0_1_0_1_0_1_0(PsiBuilder b, int l) {
    // The guard gives up once the nesting level l grows too deep, so runaway recursion ends as a
    // plain mismatch. Every call one step down passes l + 1.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "db_user_proxy_clauses_0_0_1_0_1_0_1_0")) {
      return false;
    }
    // With no pin, a section whose result is false rewinds to where it began. A caller that fails
    // here leaves the builder where it started.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    // If the comma matches but no role reference follows, the comma is rewound too.
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'ALL' 'EXCEPT' Oracle.role_reference (',' Oracle.role_reference)*
  private static boolean db_user_proxy_clauses_0_0_1_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "db_user_proxy_clauses_0_0_1_0_1_1")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Pin 0 means both keywords must match. 'ALL' without 'EXCEPT' consumes nothing.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_ALL, OraTypes.ORA_EXCEPT});
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    // The first role is required and the comma list that follows may be empty, so at least one
    // role is always present.
    r = r && db_user_proxy_clauses_0_0_1_0_1_1_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' Oracle.role_reference)*
  private static boolean db_user_proxy_clauses_0_0_1_0_1_1_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "db_user_proxy_clauses_0_0_1_0_1_1_3")) {
      return false;
    }
    while (true) {
      // The start position is taken before each pass so the guard below can tell whether the pass
      // consumed anything.
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!db_user_proxy_clauses_0_0_1_0_1_1_3_0(b, l + 1)) {
        break;
      }
      // Stops the loop when an item succeeds without consuming input, which would otherwise repeat
      // forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "db_user_proxy_clauses_0_0_1_0_1_1_3", c)) {
        break;
      }
    }
    return true;
  }

  // ',' Oracle.role_reference
  private static boolean db_user_proxy_clauses_0_0_1_0_1_1_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "db_user_proxy_clauses_0_0_1_0_1_1_3_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ('AUTHENTICATION' 'REQUIRED')?
  private static boolean db_user_proxy_clauses_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "db_user_proxy_clauses_1")) {
      return false;
    }
    // The result is ignored, so the clause matches whether or not 'AUTHENTICATION' 'REQUIRED'
    // follows.
    SqlGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_AUTHENTICATION, OraTypes.ORA_REQUIRED});
    return true;
  }

  // 'AUTHENTICATED' 'BY' Oracle.user_reference identified_by_clause
  static boolean dblink_authentication(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dblink_authentication")) {
      return false;
    }
    // Cheap look-ahead check that rejects at once unless the next token is 'AUTHENTICATED'.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_AUTHENTICATED)) {
      return false;
    }
    // No pin, so a missing user reference or identified_by_clause after 'AUTHENTICATED' 'BY'
    // rewinds the whole clause.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_AUTHENTICATED, OraTypes.ORA_BY});
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    r = r && OraOtherParsing.identified_by_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'DEALLOCATE' 'UNUSED' ('KEEP' size_with_measure)?
  static boolean deallocate_unused_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "deallocate_unused_clause")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_DEALLOCATE)) {
      return false;
    }
    // This section takes the level and can be pinned, unlike the plain sections used elsewhere.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // Pin 1: once 'DEALLOCATE' matches, the clause is committed even if 'UNUSED' is missing. An
    // error is reported instead of rewinding.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{OraTypes.ORA_DEALLOCATE, OraTypes.ORA_UNUSED});
    // p records whether the pin point was reached.
    boolean p = r;
    r = r && deallocate_unused_clause_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    // Returns true when pinned even if the rest failed. Callers stop trying other alternatives
    // after a partial 'DEALLOCATE'.
    return r || p;
  }

  // ('KEEP' size_with_measure)?
  private static boolean deallocate_unused_clause_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "deallocate_unused_clause_2")) {
      return false;
    }
    // The result is dropped on purpose. 'KEEP' without a valid size is rewound and the clause
    // still succeeds.
    deallocate_unused_clause_2_0(b, l + 1);
    return true;
  }

  // 'KEEP' size_with_measure
  private static boolean deallocate_unused_clause_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "deallocate_unused_clause_2_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_KEEP);
    r = r && size_with_measure(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  //    'SET' 'DEFAULT' ( 'BIGFILE' | 'SMALLFILE' ) 'TABLESPACE'
  //   |'DEFAULT' 'TABLESPACE' Oracle.tablespace_reference
  //   |'DEFAULT' 'TEMPORARY' 'TABLESPACE' ( Oracle.tablespace_reference | tablespace_group_name )
  //   |'RENAME' 'GLOBAL_NAME' 'TO' Oracle.database_reference '.' any_identifier ('.' any_identifier)*
  //   |('ENABLE' 'BLOCK' 'CHANGE' 'TRACKING' ('USING' 'FILE' string_literal 'REUSE'?)?)
  //   |('DISABLE' 'BLOCK' 'CHANGE' 'TRACKING')
  //   |flashback_mode_clause
  //   |set_time_zone_clause
  static boolean default_settings_clauses(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses")) {
      return false;
    }
    // Ordered choice: the first alternative that matches wins. Each failed alternative rewinds, so
    // the next one starts at the same token.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = default_settings_clauses_0(b, l + 1);
    if (!r) {
      // Comes before the 'DEFAULT' 'TEMPORARY' alternative. The second keyword differs, so the
      // order does not hide either one.
      r = default_settings_clauses_1(b, l + 1);
    }
    if (!r) {
      r = default_settings_clauses_2(b, l + 1);
    }
    if (!r) {
      r = default_settings_clauses_3(b, l + 1);
    }
    if (!r) {
      r = default_settings_clauses_4(b, l + 1);
    }
    if (!r) {
      r = OraDdlParsing.flashback_mode_clause(b, l + 1);
    }
    if (!r) {
      r = OraDdlParsing.set_time_zone_clause(b, l + 1);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'SET' 'DEFAULT' ( 'BIGFILE' | 'SMALLFILE' ) 'TABLESPACE'
  private static boolean default_settings_clauses_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_SET, OraTypes.ORA_DEFAULT});
    // Exactly one of 'BIGFILE' or 'SMALLFILE' must sit between 'DEFAULT' and 'TABLESPACE'.
    r = r && default_settings_clauses_0_2(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TABLESPACE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'BIGFILE' | 'SMALLFILE'
  private static boolean default_settings_clauses_0_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_0_2")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_BIGFILE);
    if (!r) {
      r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_SMALLFILE);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'DEFAULT' 'TABLESPACE' Oracle.tablespace_reference
  private static boolean default_settings_clauses_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_1")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_DEFAULT, OraTypes.ORA_TABLESPACE});
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'DEFAULT' 'TEMPORARY' 'TABLESPACE' ( Oracle.tablespace_reference | tablespace_group_name )
  private static boolean default_settings_clauses_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_2")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_DEFAULT, OraTypes.ORA_TEMPORARY, OraTypes.ORA_TABLESPACE});
    r = r && default_settings_clauses_2_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // Oracle.tablespace_reference | tablespace_group_name
  private static boolean default_settings_clauses_2_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_2_3")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A tablespace reference is tried first. The group name is used only when that fails.
    boolean r = SqlGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLESPACE_REFERENCE);
    if (!r) {
      r = OraDdlParsing.tablespace_group_name(b, l + 1);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'RENAME' 'GLOBAL_NAME' 'TO' Oracle.database_reference '.' any_identifier ('.' any_identifier)*
  private static boolean default_settings_clauses_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_3")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_RENAME, OraTypes.ORA_GLOBAL_NAME, OraTypes.ORA_TO});
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
    // At least one dot part is required after the database reference. For db.example.com, db is
    // the reference, '.example' is matched here, and '.com' is matched by the loop.
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DOT);
    r = r && SqlGeneratedParserUtil.consumeIdentifier(b, l + 1);
    r = r && default_settings_clauses_3_6(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ('.' any_identifier)*
  private static boolean default_settings_clauses_3_6(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_3_6")) {
      return false;
    }
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!default_settings_clauses_3_6_0(b, l + 1)) {
        break;
      }
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "default_settings_clauses_3_6", c)) {
        break;
      }
    }
    return true;
  }

  // '.' any_identifier
  private static boolean default_settings_clauses_3_6_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_3_6_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DOT);
    r = r && SqlGeneratedParserUtil.consumeIdentifier(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ('ENABLE' 'BLOCK' 'CHANGE' 'TRACKING' ('USING' 'FILE' string_literal 'REUSE'?)?)
  // | ('DISABLE' 'BLOCK' 'CHANGE' 'TRACKING')
  private static boolean default_settings_clauses_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_4")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = default_settings_clauses_4_0(b, l + 1);
    if (!r) {
      // Reached only when the 'ENABLE' form fails. The four 'DISABLE' tokens take no options.
      r = SqlGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_DISABLE, OraTypes.ORA_BLOCK, OraTypes.ORA_CHANGE, OraTypes.ORA_TRACKING});
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'ENABLE' 'BLOCK' 'CHANGE' 'TRACKING' ('USING' 'FILE' string_literal 'REUSE'?)?
  private static boolean default_settings_clauses_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_4_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_ENABLE, OraTypes.ORA_BLOCK, OraTypes.ORA_CHANGE, OraTypes.ORA_TRACKING});
    r = r && default_settings_clauses_4_0_4(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ('USING' 'FILE' string_literal 'REUSE'?)?
  private static boolean default_settings_clauses_4_0_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_4_0_4")) {
      return false;
    }
    // If 'USING' 'FILE' is not followed by a string, those tokens are rewound and 'ENABLE' 'BLOCK'
    // 'CHANGE' 'TRACKING' still matches alone.
    default_settings_clauses_4_0_4_0(b, l + 1);
    return true;
  }

  // 'USING' 'FILE' string_literal 'REUSE'?
  private static boolean default_settings_clauses_4_0_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_4_0_4_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_USING, OraTypes.ORA_FILE});
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    r = r && default_settings_clauses_4_0_4_0_3(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'REUSE'?
  private static boolean default_settings_clauses_4_0_4_0_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "default_settings_clauses_4_0_4_0_3")) {
      return false;
    }
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_REUSE);
    return true;
  }

  // 'INVALIDATE' | dependent_handling_clause_1
  static boolean dependent_handling_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_handling_clause")) {
      return false;
    }
    // Look-ahead check: only 'CASCADE' or 'INVALIDATE' can start this clause.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", new IElementType[]{OraTypes.ORA_CASCADE, OraTypes.ORA_INVALIDATE})) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // 'INVALIDATE' alone is the whole clause. Otherwise the 'CASCADE' form is tried.
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_INVALIDATE);
    if (!r) {
      r = dependent_handling_clause_1(b, l + 1);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'CASCADE' dependent_handling_clause_1_1 dependent_handling_clause_1_2
  private static boolean dependent_handling_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_handling_clause_1")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CASCADE);
    // Both parts after 'CASCADE' are optional, so 'CASCADE' by itself is valid.
    r = r && dependent_handling_clause_1_1(b, l + 1);
    r = r && dependent_handling_clause_1_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // dependent_handling_clause_1_1_0?
  private static boolean dependent_handling_clause_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_handling_clause_1_1")) {
      return false;
    }
    dependent_handling_clause_1_1_0(b, l + 1);
    return true;
  }

  // 'CONVERT' 'TO' 'SUBSTITUTABLE' | dependent_handling_clause_1_1_0_1
  private static boolean dependent_handling_clause_1_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_handling_clause_1_1_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // 'CONVERT' 'TO' 'SUBSTITUTABLE' is tried before the optional 'NOT' 'INCLUDING' 'TABLE' 'DATA'
    // form.
    boolean r = SqlGeneratedParserUtil.parseTokens(b, 0, new IElementType[]{OraTypes.ORA_CONVERT, OraTypes.ORA_TO, OraTypes.ORA_SUBSTITUTABLE});
    if (!r) {
      r = dependent_handling_clause_1_1_0_1(b, l + 1);
    }
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // dependent_handling_clause_1_1_0_1_0 'INCLUDING' 'TABLE' 'DATA'
  private static boolean dependent_handling_clause_1_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_handling_clause_1_1_0_1")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // 'NOT' always succeeds, so this part fails only when 'INCLUDING' 'TABLE' 'DATA' is absent.
    // Any 'NOT' already taken is then rewound.
    boolean r = dependent_handling_clause_1_1_0_1_0(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, new IElementType[]{OraTypes.ORA_INCLUDING, OraTypes.ORA_TABLE, OraTypes.ORA_DATA});
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'NOT'?
  private static boolean dependent_handling_clause_1_1_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_handling_clause_1_1_0_1_0")) {
      return false;
    }
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOT);
    return true;
  }

  // dependent_handling_clause_1_2_0?
  private static boolean dependent_handling_clause_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_handling_clause_1_2")) {
      return false;
    }
    dependent_handling_clause_1_2_0(b, l + 1);
    return true;
  }

  // dependent_handling_clause_1_2_0_0 exceptions_clause
  private static boolean dependent_handling_clause_1_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_handling_clause_1_2_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // 'FORCE' always succeeds, but if exceptions_clause fails the whole section rewinds. A lone
    // 'FORCE' is left unconsumed.
    boolean r = dependent_handling_clause_1_2_0_0(b, l + 1);
    r = r && exceptions_clause(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'FORCE'?
  private static boolean dependent_handling_clause_1_2_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_handling_clause_1_2_0_0")) {
      return false;
    }
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_FORCE);
    return true;
  }

  //  'DEPENDENT' 'TABLES' '(' table_partition_list ( ',' table_partition_list )* ')'
  static boolean dependent_tables_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_tables_clause")) {
      return false;
    }
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_DEPENDENT)) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    // Pin 1: after 'DEPENDENT' the clause is committed. Missing parts are reported as errors
    // rather than rewinding.
    boolean r = SqlGeneratedParserUtil.consumeTokens(b, 1, new IElementType[]{OraTypes.ORA_DEPENDENT, OraTypes.ORA_TABLES});
    boolean p = r;
    // report_error_ records a missing '(' and passes the result through, so parsing continues past
    // the gap.
    r = r && SqlGeneratedParserUtil.report_error_(b, SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN));
    // p is tested before r, so the list is still parsed after an earlier error. r keeps any
    // earlier failure.
    r = p && SqlGeneratedParserUtil.report_error_(b, table_partition_list(b, l + 1)) && r;
    r = p && SqlGeneratedParserUtil.report_error_(b, dependent_tables_clause_4(b, l + 1)) && r;
    // The closing ')' is not wrapped in report_error_. A missing one only makes r false.
    r = p && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    // True whenever 'DEPENDENT' matched, so a partly broken clause still counts as present to its
    // caller.
    return r || p;
  }

  // (',' table_partition_list)*
  private static boolean dependent_tables_clause_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_tables_clause_4")) {
      return false;
    }
    while (true) {
      int c = SqlGeneratedParserUtil.current_position_(b);
      if (!dependent_tables_clause_4_0(b, l + 1)) {
        break;
      }
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "dependent_tables_clause_4", c)) {
        break;
      }
    }
    return true;
  }

  // ',' table_partition_list
  private static boolean dependent_tables_clause_4_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "dependent_tables_clause_4_0")) {
      return false;
    }
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && table_partition_list(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

}
