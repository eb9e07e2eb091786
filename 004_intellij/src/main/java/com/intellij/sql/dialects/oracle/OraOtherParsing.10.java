package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

@SuppressWarnings({"SimplifiableIfStatement", "UnusedAssignment"})
public class OraOtherParsing {

  // 'USING' ( 'NULL' | type_name )
  static boolean using_statistics_type(PsiBuilder b, int l) {
    // Every rule passes l + 1 down; the guard stops parsing once nesting grows too deep.
    if (!recursion_guard_(b, l, "using_statistics_type")) return false;
    if (!nextTokenIs(b, ORA_USING)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_USING);
    r = r && using_statistics_type_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( 'NULL' | type_name )
  private static boolean using_statistics_type_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "using_statistics_type_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_NULL);
    // NULL is tried first, so the literal keyword never reaches type reference parsing.
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TYPE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'VALIDATE' ( 'REF' 'UPDATE' ( 'SET' 'DANGLING' 'TO' 'NULL' )? | 'STRUCTURE' ( 'CASCADE' ( 'FAST' | 'COMPLETE' ) )? ( 'INTO' table_name )? ( 'OFFLINE' | 'ONLINE' ) )
  static boolean validation_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses")) return false;
    // Cheap lookahead check that rejects other statements before a marker is created.
    if (!nextTokenIs(b, ORA_VALIDATE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_VALIDATE);
    r = r && validation_clauses_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'REF' 'UPDATE' ( 'SET' 'DANGLING' 'TO' 'NULL' )? | 'STRUCTURE' ( 'CASCADE' ( 'FAST' | 'COMPLETE' ) )? ( 'INTO' table_name )? ( 'OFFLINE' | 'ONLINE' )
  private static boolean validation_clauses_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = validation_clauses_1_0(b, l + 1);
    // REF UPDATE is tried before STRUCTURE; the first branch's section restores the position on
    // failure, so the second sees the token right after VALIDATE.
    if (!r) r = validation_clauses_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'REF' 'UPDATE' ( 'SET' 'DANGLING' 'TO' 'NULL' )?
  private static boolean validation_clauses_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ORA_REF, ORA_UPDATE);
    r = r && validation_clauses_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( 'SET' 'DANGLING' 'TO' 'NULL' )?
  private static boolean validation_clauses_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_0_2")) return false;
    // parseTokens may consume a prefix of SET DANGLING TO NULL and then stop; the result is
    // ignored because the group is optional, so REF UPDATE alone still succeeds.
    parseTokens(b, 0, ORA_SET, ORA_DANGLING, ORA_TO, ORA_NULL);
    return true;
  }

  // 'STRUCTURE' ( 'CASCADE' ( 'FAST' | 'COMPLETE' ) )? ( 'INTO' table_name )? ( 'OFFLINE' | 'ONLINE' )
  private static boolean validation_clauses_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_STRUCTURE);
    r = r && validation_clauses_1_1_1(b, l + 1);
    r = r && validation_clauses_1_1_2(b, l + 1);
    // OFFLINE or ONLINE is mandatory: without one the whole STRUCTURE branch fails and its section
    // is rolled back.
    r = r && validation_clauses_1_1_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( 'CASCADE' ( 'FAST' | 'COMPLETE' ) )?
  private static boolean validation_clauses_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_1_1")) return false;
    // The optional group's result is ignored; the section inside rolls back a failed CASCADE, so
    // STRUCTURE may go straight on to INTO or OFFLINE/ONLINE.
    validation_clauses_1_1_1_0(b, l + 1);
    return true;
  }

  // 'CASCADE' ( 'FAST' | 'COMPLETE' )
  private static boolean validation_clauses_1_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CASCADE);
    r = r && validation_clauses_1_1_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'FAST' | 'COMPLETE'
  private static boolean validation_clauses_1_1_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_1_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_FAST);
    if (!r) r = consumeToken(b, ORA_COMPLETE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ( 'INTO' table_name )?
  private static boolean validation_clauses_1_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_1_2")) return false;
    // As with CASCADE, a missing INTO clause is not an error and this method always reports
    // success once past the guard.
    validation_clauses_1_1_2_0(b, l + 1);
    return true;
  }

  // 'INTO' table_name
  private static boolean validation_clauses_1_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_INTO);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'OFFLINE' | 'ONLINE'
  private static boolean validation_clauses_1_1_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "validation_clauses_1_1_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_OFFLINE);
    if (!r) r = consumeToken(b, ORA_ONLINE);
    exit_section_(b, m, null, r);
    return r;
  }

}
