package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.dialects.oracle.OraDdlParsing.enable_disable;
import static com.intellij.sql.dialects.oracle.OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE;
import static com.intellij.sql.dialects.oracle.OracleElementTypes.Extra.ORA_EDITION_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_SEQUENCE_REFERENCE;

@SuppressWarnings("Duplicates") public class OraDdl2Parsing {
  private static boolean alter_sequence_instruction_5(PsiBuilder b,int l){
    // Every rule starts with a depth check, so deeply nested input makes the rule fail instead of
    // overflowing the stack.
    if(!recursion_guard_(b,l,"alter_sequence_instruction_5"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeToken(b,ORA_ORDER);
    if(!r)r=consumeToken(b,ORA_NOORDER);
    exit_section_(b,m,null,r);
    return r;
  }

  public static boolean alter_sequence_statement(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_sequence_statement"))return false;
    if(!nextTokenIs(b,ORA_ALTER))return false;
    Marker m=enter_section_(b,l,_NONE_,null);
    boolean r,p;
    // ALTER SEQUENCE is the pin: once both tokens match, the method returns true and a later
    // failure becomes an error inside ORA_ALTER_SEQUENCE_STATEMENT instead of letting
    // alter_statement try other alternatives.
    r=consumeTokens(b,2,ORA_ALTER,ORA_SEQUENCE);
    p=r;
    r=r&&report_error_(b,parseReference(b,l+1,SQL_SEQUENCE_REFERENCE));
    // The instruction loop runs whenever ALTER SEQUENCE was consumed (p), even if the sequence
    // name failed, so that trailing options still get parsed after the reported error.
    r=p&&alter_sequence_statement_3(b,l+1)&&r;
    exit_section_(b,l,m,ORA_ALTER_SEQUENCE_STATEMENT,r,p,null);
    return r||p;
  }

  /**
   * Zero or more sequence instructions, so this always returns true, including when no instruction
   * follows the name.
   */
  private static boolean alter_sequence_statement_3(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_sequence_statement_3"))return false;
    int c=current_position_(b);
    while(true){
      if(!alter_sequence_instruction(b,l+1))break;
      // Stops the loop if an instruction reported success without advancing, which would otherwise
      // repeat forever at the same offset.
      if(!empty_element_parsed_guard_(b,"alter_sequence_statement_3",c))break;
      c=current_position_(b);
    }
    return true;
  }

  static boolean alter_session_set_clause(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_set_clause"))return false;
    if(!nextTokenIs(b,ORA_SET))return false;
    Marker m=enter_section_(b,l,_NONE_,null);
    boolean r,p;
    r=consumeToken(b,ORA_SET);
    p=r;
    r=r&&alter_session_set_clause_1(b,l+1);
    exit_section_(b,l,m,null,r,p,null);
    return r||p;
  }

  private static boolean alter_session_set_clause_1(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_set_clause_1"))return false;
    Marker m=enter_section_(b);
    boolean r;
    // The EDITION = name form is checked before the generic assignment. This order decides which
    // branch wins when both could match.
    r=alter_session_set_clause_1_0(b,l+1);
    if(!r)r=alter_session_set_clause_1_1(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_set_clause_1_0(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_set_clause_1_0"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeToken(b,ORA_EDITION);
    r=r&&consumeToken(b,ORA_OP_EQ);
    r=r&&parseReference(b,l+1,ORA_EDITION_REFERENCE);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_set_clause_1_1(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_set_clause_1_1"))return false;
    Marker m=enter_section_(b);
    boolean r;
    // One or more name = value pairs. The first is required, and later ones are read until one
    // fails or consumes nothing. Example: "SET a = 1 b = 2" gives two pairs.
    r=alter_session_set_clause_1_1_0(b,l+1);
    int c=current_position_(b);
    while(r){
      if(!alter_session_set_clause_1_1_0(b,l+1))break;
      if(!empty_element_parsed_guard_(b,"alter_session_set_clause_1_1",c))break;
      c=current_position_(b);
    }
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_set_clause_1_1_0(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_set_clause_1_1_0"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeIdentifier(b,l+1);
    r=r&&consumeToken(b,ORA_OP_EQ);
    r=r&&OraExpressionParsing.value_expression(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  public static boolean alter_session_statement(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement"))return false;
    if(!nextTokenIs(b,ORA_ALTER))return false;
    Marker m=enter_section_(b,l,_NONE_,null);
    boolean r,p;
    // Pinned on ALTER SESSION. An unrecognised clause after it still yields
    // ORA_ALTER_SESSION_STATEMENT, with an error, and the method returns true.
    r=consumeTokens(b,2,ORA_ALTER,ORA_SESSION);
    p=r;
    r=r&&alter_session_statement_2(b,l+1);
    exit_section_(b,l,m,ORA_ALTER_SESSION_STATEMENT,r,p,null);
    return r||p;
  }

  private static boolean alter_session_statement_2(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2"))return false;
    Marker m=enter_section_(b);
    boolean r;
    // Alternatives are tried in order, and each one's section rewinds the builder on failure.
    // ENABLE COMMIT IN PROCEDURE, ENABLE GUARD, ENABLE PARALLEL and ENABLE RESUMABLE all begin the
    // same way, so a failed branch must give back the ENABLE/DISABLE token for the next branch to
    // see it.
    r=alter_session_statement_2_0(b,l+1);
    if(!r)r=alter_session_statement_2_1(b,l+1);
    if(!r)r=alter_session_statement_2_2(b,l+1);
    if(!r)r=alter_session_statement_2_3(b,l+1);
    if(!r)r=alter_session_statement_2_4(b,l+1);
    if(!r)r=alter_session_statement_2_5(b,l+1);
    if(!r)r=parseTokens(b,0,ORA_SYNC,ORA_WITH,ORA_PRIMARY);
    // SET comes last and is pinned on its own keyword, so after SET this branch fails only if SET
    // itself is missing.
    if(!r)r=alter_session_set_clause(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_statement_2_0(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_0"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeToken(b,ORA_ADVISE);
    r=r&&alter_session_statement_2_0_1(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_statement_2_0_1(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_0_1"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeToken(b,ORA_COMMIT);
    if(!r)r=consumeToken(b,ORA_ROLLBACK);
    if(!r)r=consumeToken(b,ORA_NOTHING);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_statement_2_1(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_1"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeTokens(b,0,ORA_CLOSE,ORA_DATABASE,ORA_LINK);
    r=r&&parseReference(b,l+1,ORA_DATABASE_LINK_REFERENCE);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_statement_2_2(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_2"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=enable_disable(b,l+1);
    r=r&&consumeTokens(b,0,ORA_COMMIT,ORA_IN,ORA_PROCEDURE);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_statement_2_3(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_3"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=enable_disable(b,l+1);
    r=r&&consumeToken(b,ORA_GUARD);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_statement_2_4(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_4"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=alter_session_statement_2_4_0(b,l+1);
    r=r&&consumeToken(b,ORA_PARALLEL);
    r=r&&alter_session_statement_2_4_2(b,l+1);
    r=r&&alter_session_statement_2_4_3(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_statement_2_4_0(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_4_0"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=enable_disable(b,l+1);
    if(!r)r=consumeToken(b,ORA_FORCE);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_statement_2_4_2(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_4_2"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeToken(b,ORA_DML);
    if(!r)r=consumeToken(b,ORA_DDL);
    if(!r)r=consumeToken(b,ORA_QUERY);
    exit_section_(b,m,null,r);
    return r;
  }

  /**
   * An optional PARALLEL n, so this always returns true. A bare PARALLEL without a number is
   * rewound inside the nested section. Example: "ENABLE PARALLEL DML PARALLEL 4".
   */
  private static boolean alter_session_statement_2_4_3(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_4_3"))return false;
    alter_session_statement_2_4_3_0(b,l+1);
    return true;
  }

  private static boolean alter_session_statement_2_4_3_0(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_4_3_0"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeToken(b,ORA_PARALLEL);
    r=r&&parseNumber(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_statement_2_5(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_5"))return false;
    Marker m=enter_section_(b);
    boolean r;
    // ENABLE RESUMABLE, which may carry options, is tried before the bare DISABLE RESUMABLE.
    r=alter_session_statement_2_5_0(b,l+1);
    if(!r)r=parseTokens(b,0,ORA_DISABLE,ORA_RESUMABLE);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_session_statement_2_5_0(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_5_0"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeTokens(b,0,ORA_ENABLE,ORA_RESUMABLE);
    r=r&&alter_session_statement_2_5_0_2(b,l+1);
    r=r&&alter_session_statement_2_5_0_3(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  /**
   * An optional TIMEOUT n. A TIMEOUT with no number is rewound and left unconsumed.
   */
  private static boolean alter_session_statement_2_5_0_2(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_5_0_2"))return false;
    alter_session_statement_2_5_0_2_0(b,l+1);
    return true;
  }

  private static boolean alter_session_statement_2_5_0_2_0(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_5_0_2_0"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeToken(b,ORA_TIMEOUT);
    r=r&&parseNumber(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  /**
   * An optional NAME 'string', with the same rewind rule as TIMEOUT.
   */
  private static boolean alter_session_statement_2_5_0_3(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_5_0_3"))return false;
    alter_session_statement_2_5_0_3_0(b,l+1);
    return true;
  }

  private static boolean alter_session_statement_2_5_0_3_0(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_session_statement_2_5_0_3_0"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeToken(b,ORA_NAME);
    r=r&&parseString(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  public static boolean alter_statement(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_statement"))return false;
    if(!nextTokenIs(b,ORA_ALTER))return false;
    // Only the leading ALTER is checked here, and the first alternative that succeeds wins.
    // Because most statements are pinned on their keywords, order matters where one keyword prefix
    // extends another.
    Marker m=enter_section_(b,l,_COLLAPSE_,null);
    boolean r;
    r=alter_cluster_statement(b,l+1);
    if(!r)r=alter_database_link_statement(b,l+1);
    if(!r)r=alter_database_statement(b,l+1);
    if(!r)r=alter_dimension_statement(b,l+1);
    if(!r)r=alter_diskgroup_statement(b,l+1);
    if(!r)r=alter_flashback_archive_statement(b,l+1);
    if(!r)r=alter_function_statement(b,l+1);
    if(!r)r=alter_indextype_statement(b,l+1);
    if(!r)r=alter_index_statement(b,l+1);
    if(!r)r=alter_java_statement(b,l+1);
    if(!r)r=alter_library_statement(b,l+1);
    // The MATERIALIZED VIEW LOG form is tried before the plain MATERIALIZED VIEW form, so the
    // longer prefix gets the first chance.
    if(!r)r=alter_materialized_view_log_statement(b,l+1);
    if(!r)r=alter_materialized_view_statement(b,l+1);
    if(!r)r=alter_operator_statement(b,l+1);
    if(!r)r=alter_outline_statement(b,l+1);
    if(!r)r=alter_package_statement(b,l+1);
    if(!r)r=alter_procedure_statement(b,l+1);
    if(!r)r=alter_profile_statement(b,l+1);
    if(!r)r=alter_resource_cost_statement(b,l+1);
    if(!r)r=alter_role_statement(b,l+1);
    if(!r)r=alter_rollback_segment_statement(b,l+1);
    if(!r)r=alter_sequence_statement(b,l+1);
    if(!r)r=alter_session_statement(b,l+1);
    if(!r)r=alter_system_statement(b,l+1);
    // TABLESPACE is tried before TABLE for the same reason.
    if(!r)r=alter_tablespace_statement(b,l+1);
    if(!r)r=alter_table_statement(b,l+1);
    if(!r)r=alter_trigger_statement(b,l+1);
    if(!r)r=alter_type_statement(b,l+1);
    if(!r)r=alter_user_statement(b,l+1);
    if(!r)r=alter_view_statement(b,l+1);
    exit_section_(b,l,m,ORA_ALTER_STATEMENT,r,false,null);
    return r;
  }

  static boolean alter_system_instruction(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_system_instruction"))return false;
    Marker m=enter_section_(b);
    boolean r;
    // Alternatives are tried in order, and the first match ends the choice. SWITCH LOGFILE and
    // REGISTER are matched directly as tokens.
    r=archive_log_clause(b,l+1);
    if(!r)r=checkpoint_clause(b,l+1);
    if(!r)r=check_datafiles_clause(b,l+1);
    if(!r)r=distributed_recov_clauses(b,l+1);
    if(!r)r=alter_system_instruction_4(b,l+1);
    if(!r)r=end_session_clauses(b,l+1);
    if(!r)r=parseTokens(b,0,ORA_SWITCH,ORA_LOGFILE);
    if(!r)r=alter_system_instruction_7(b,l+1);
    if(!r)r=quiesce_clauses(b,l+1);
    if(!r)r=rolling_migration_clauses(b,l+1);
    if(!r)r=security_clauses(b,l+1);
    if(!r)r=shutdown_dispatcher_clause(b,l+1);
    if(!r)r=consumeToken(b,ORA_REGISTER);
    if(!r)r=alter_system_instruction_13(b,l+1);
    if(!r)r=alter_system_instruction_14(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

  private static boolean alter_system_instruction_4(PsiBuilder b,int l){
    if(!recursion_guard_(b,l,"alter_system_instruction_4"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeToken(b,ORA_FLUSH);
    r=r&&alter_system_instruction_4_1(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }

}
