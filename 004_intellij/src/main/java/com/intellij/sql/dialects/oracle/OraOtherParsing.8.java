package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;

public class OraOtherParsing {
  // SQL_ROLE identified_by_clause? (',' SQL_ROLE identified_by_clause?)*
  private static boolean set_statement_tail_1_1_2(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_1_1_2"))return false;
    Marker m=enter_section_(b,l,0,null);
    boolean r,p;
    r=parseReference(b,l+1,SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    p=r;
    // Once the role reference has matched, p pins this sequence. report_error_ records a failure
    // in the optional identified-by part instead of abandoning the branch, and the following list
    // is still attempted because p, not r, guards it.
    r=p&&report_error_(b,set_statement_tail_1_1_2_1(b,l+1));
    // r is placed last so the list parser runs even after an earlier error. That lets recovery
    // continue through the remaining comma-separated roles.
    r=p&&set_statement_tail_1_1_2_2(b,l+1)&&r;
    exit_section_(b,l,m,null,r,p,null);
    // The method returns true whenever the pin matched, even with errors inside. The caller then
    // treats this alternative as taken and does not backtrack into a sibling.
    return r||p;
  }


  // identified_by_clause ?
  private static boolean set_statement_tail_1_1_2_1(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_1_1_2_1"))return false;
    identified_by_clause(b,l+1);
    return true;
  }


  // (',' SQL_ROLE identified_by_clause?)*
  private static boolean set_statement_tail_1_1_2_2(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_1_1_2_2"))return false;
    while (true){
      int c=current_position_(b);
      if (!set_statement_tail_1_1_2_2_0(b,l+1))break;
      // This stops the loop when an iteration succeeds without advancing the position, which would
      // otherwise spin forever on an element that can match empty.
      if (!empty_element_parsed_guard_(b,"set_statement_tail_1_1_2_2",c))break;
    }
    return true;
  }


  // ',' SQL_ROLE identified_by_clause?
  private static boolean set_statement_tail_1_1_2_2_0(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_1_1_2_2_0"))return false;
    Marker m=enter_section_(b,l,0,null);
    boolean r,p;
    r=consumeToken(b,ORA_COMMA);
    p=r;
    // Here the pin falls on the comma. After a comma, a missing role is reported as an error
    // rather than ending the list silently.
    r=r&&report_error_(b,parseReference(b,l+1,SqlCompositeElementTypes.SQL_ROLE_REFERENCE));
    // The trailing identified-by part is attempted whenever the comma matched, even if the role
    // failed, so parsing keeps going inside a broken list item.
    r=p&&set_statement_tail_1_1_2_2_0_2(b,l+1)&&r;
    exit_section_(b,l,m,null,r,p,null);
    return r||p;
  }


  // identified_by_clause ?
  private static boolean set_statement_tail_1_1_2_2_0_2(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_1_1_2_2_0_2"))return false;
    identified_by_clause(b,l+1);
    return true;
  }


  // ORA_TRANSACTION (transaction_option [ORA_NAME STRING]
  // 	| ORA_NAME STRING)
  private static boolean set_statement_tail_2(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_2"))return false;
    Marker m=enter_section_(b,l,0,null);
    boolean r,p;
    r=consumeToken(b,ORA_TRANSACTION);
    p=r;
    r=r&&set_statement_tail_2_1(b,l+1);
    exit_section_(b,l,m,null,r,p,null);
    return r||p;
  }


  // transaction_option [ORA_NAME STRING]
  // 	| ORA_NAME STRING
  private static boolean set_statement_tail_2_1(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_2_1"))return false;
    Marker m=enter_section_(b);
    boolean r;
    // transaction_option is tried first and a bare NAME string only as the fallback. Both can end
    // in NAME STRING, but only the first form allows an option before it.
    r=set_statement_tail_2_1_0(b,l+1);
    if(!r) r=set_statement_tail_2_1_1(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }


  // transaction_option [ORA_NAME STRING]
  private static boolean set_statement_tail_2_1_0(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_2_1_0"))return false;
    Marker m=enter_section_(b,l,0,null);
    boolean r,p;
    r=set_statement_tail_2_1_0_0(b,l+1);
    p=r;
    // NAME STRING after an option is optional, so this succeeds whenever the option matched.
    r=p&&set_statement_tail_2_1_0_1(b,l+1);
    exit_section_(b,l,m,null,r,p,null);
    return r||p;
  }


  // ORA_READ (ONLY | WRITE)
  // 	| ORA_ISOLATION ORA_LEVEL (SERIALIZABLE | ORA_READ COMMITTED)
  // 	| ORA_USE ORA_ROLLBACK ORA_SEGMENT ROLLBACK_SEGMENT
  private static boolean set_statement_tail_2_1_0_0(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_2_1_0_0"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=set_statement_tail_2_1_0_0_0(b,l+1);
    if(!r) r=set_statement_tail_2_1_0_0_1(b,l+1);
    if(!r) r=set_statement_tail_2_1_0_0_2(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }


  // ORA_READ (ONLY | WRITE)
  private static boolean set_statement_tail_2_1_0_0_0(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_2_1_0_0_0"))return false;
    Marker m=enter_section_(b,l,0,null);
    boolean r,p;
    r=consumeToken(b,ORA_READ);
    p=r;
    r=r&&set_statement_tail_2_1_0_0_0_1(b,l+1);
    exit_section_(b,l,m,null,r,p,null);
    return r||p;
  }


  // ONLY
  // 	| WRITE
  private static boolean set_statement_tail_2_1_0_0_0_1(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_2_1_0_0_0_1"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeToken(b,ORA_ONLY);
    if(!r) r=consumeToken(b,ORA_WRITE);
    exit_section_(b,m,null,r);
    return r;
  }


  // ORA_ISOLATION ORA_LEVEL (SERIALIZABLE | ORA_READ COMMITTED)
  private static boolean set_statement_tail_2_1_0_0_1(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_2_1_0_0_1"))return false;
    Marker m=enter_section_(b,l,0,null);
    boolean r,p;
    // Pinned at 1: once ISOLATION has been consumed, a missing LEVEL is reported as an error here,
    // and the section does not fall back to other alternatives.
    r=consumeTokens(b,1,ORA_ISOLATION,ORA_LEVEL);
    p=r;
    r=r&&set_statement_tail_2_1_0_0_1_2(b,l+1);
    exit_section_(b,l,m,null,r,p,null);
    return r||p;
  }


  // SERIALIZABLE
  // 	| ORA_READ COMMITTED
  private static boolean set_statement_tail_2_1_0_0_1_2(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_2_1_0_0_1_2"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeToken(b,ORA_SERIALIZABLE);
    // READ COMMITTED needs both tokens. If READ is present without COMMITTED, it is an error
    // reported inside this alternative, because the pin is 1.
    if(!r) r=parseTokens(b,1,ORA_READ,ORA_COMMITTED);
    exit_section_(b,m,null,r);
    return r;
  }


  // ORA_USE ORA_ROLLBACK ORA_SEGMENT ROLLBACK_SEGMENT
  private static boolean set_statement_tail_2_1_0_0_2(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_2_1_0_0_2"))return false;
    Marker m=enter_section_(b,l,0,null);
    boolean r,p;
    // Pinned at 1, so USE commits the parse to this form. A missing ROLLBACK or SEGMENT, or a
    // missing segment name, is reported as an error.
    r=consumeTokens(b,1,ORA_USE,ORA_ROLLBACK,ORA_SEGMENT);
    p=r;
    r=r&&parseReference(b,l+1,OracleElementTypes.Extra.ORA_ROLLBACK_SEGMENT_REFERENCE);
    exit_section_(b,l,m,null,r,p,null);
    return r||p;
  }


  // [ORA_NAME STRING]
  private static boolean set_statement_tail_2_1_0_1(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_2_1_0_1"))return false;
    set_statement_tail_2_1_0_1_0(b,l+1);
    return true;
  }


  // ORA_NAME STRING
  private static boolean set_statement_tail_2_1_0_1_0(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_2_1_0_1_0"))return false;
    Marker m=enter_section_(b,l,0,null);
    boolean r,p;
    r=consumeToken(b,ORA_NAME);
    p=r;
    r=r&&parseString(b,l+1);
    exit_section_(b,l,m,null,r,p,null);
    return r||p;
  }


  // ORA_NAME STRING
  private static boolean set_statement_tail_2_1_1(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"set_statement_tail_2_1_1"))return false;
    Marker m=enter_section_(b,l,0,null);
    boolean r,p;
    r=consumeToken(b,ORA_NAME);
    p=r;
    r=r&&parseString(b,l+1);
    exit_section_(b,l,m,null,r,p,null);
    return r||p;
  }


  /* ********************************************************** */
  // [ORA_SIZE NUMBER]
  static boolean size_number_opt(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"size_number_opt"))return false;
    size_number_opt_0(b,l+1);
    return true;
  }


  // ORA_SIZE NUMBER
  private static boolean size_number_opt_0(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"size_number_opt_0"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeToken(b,ORA_SIZE);
    // This section has no pin, so SIZE without a following number rolls back completely. The
    // optional wrapper then succeeds having consumed nothing.
    r=r&&parseNumber(b,l+1);
    exit_section_(b,m,null,r);
    return r;
  }


  /* ********************************************************** */
  // ORA_ALTER
  // 		| ORA_AUDIT
  // 		| ORA_COMMENT
  // 		| ORA_DELETE
  // 		| ORA_FLASHBACK
  // 		| ORA_GRANT
  // 		| ORA_INDEX
  // 		| ORA_INSERT
  // 		| ORA_LOCK
  // 		| ORA_RENAME
  // 		| ORA_SELECT
  // 		| ORA_UPDATE
  // 		| ORA_EXECUTE
  // 		| ORA_READ
  static boolean sql_operation(PsiBuilder b,int l){
    // A single keyword naming an operation. READ is listed last and is tried only after every
    // other keyword fails.
    if (!recursion_guard_(b,l,"sql_operation"))return false;
    Marker m=enter_section_(b);
    boolean r;
    r=consumeToken(b,ORA_ALTER);
    if(!r) r=consumeToken(b,ORA_AUDIT);
    if(!r) r=consumeToken(b,ORA_COMMENT);
    if(!r) r=consumeToken(b,ORA_DELETE);
    if(!r) r=consumeToken(b,ORA_FLASHBACK);
    if(!r) r=consumeToken(b,ORA_GRANT);
    if(!r) r=consumeToken(b,ORA_INDEX);
    if(!r) r=consumeToken(b,ORA_INSERT);
    if(!r) r=consumeToken(b,ORA_LOCK);
    if(!r) r=consumeToken(b,ORA_RENAME);
    if(!r) r=consumeToken(b,ORA_SELECT);
    if(!r) r=consumeToken(b,ORA_UPDATE);
    if(!r) r=consumeToken(b,ORA_EXECUTE);
    if(!r) r=consumeToken(b,ORA_READ);
    exit_section_(b,m,null,r);
    return r;
  }


  /* ********************************************************** */
  // (ORA_ALTER ORA_SYSTEM)
  // 	| ORA_CLUSTER
  // 	| ORA_CONTEXT
  // 	| (ORA_DATABASE ORA_LINK)
  // 	| ORA_DIMENSION
  // 	| ORA_DIRECTORY
  // 	| ORA_INDEX
  // 	| (ORA_MATERIALIZED ORA_VIEW)
  // 	| (ORA_NOT ORA_EXISTS)
  // 	| ORA_OUTLINE
  // 	| ORA_PROCEDURE
  // 	| ORA_PROFILE
  // 	| (ORA_PUBLIC ORA_DATABASE ORA_LINK)
  // 	| (ORA_PUBLIC ORA_SYNONYM)
  // 	| ORA_ROLE
  // 	| (ORA_ROLLBACK ORA_SEGMENT)
  // 	| ORA_SEQUENCE
  // 	| ORA_SESSION
  // 	| ORA_SYNONYM
  // 	| (ORA_SYSTEM ORA_AUDIT)
  // 	| (ORA_SYSTEM ORA_GRANT)
  // 	| ORA_TABLESPACE
  // 	| ORA_TABLE
  // 	| ORA_TRIGGER
  // 	| ORA_TYPE
  // 	| ORA_USER
  // 	| ORA_VIEW
  // 	| (ORA_ALTER ORA_SEQUENCE)
  // 	| (ORA_ALTER ORA_TABLE)
  // 	| (ORA_COMMENT ORA_TABLE)
  // 	| (ORA_DELETE ORA_TABLE)
  // 	| (ORA_EXECUTE ORA_PROCEDURE)
  // 	| (ORA_GRANT ORA_DIRECTORY)
  // 	| (ORA_GRANT ORA_PROCEDURE)
  // 	| (ORA_GRANT ORA_SEQUENCE)
  // 	| (ORA_GRANT ORA_TABLE)
  // 	| (ORA_GRANT ORA_TYPE)
  // 	| (ORA_INSERT ORA_TABLE)
  // 	| (ORA_LOCK ORA_TABLE)
  // 	| (ORA_SELECT ORA_SEQUENCE)
  // 	| (ORA_SELECT ORA_TABLE)
  // 	| (ORA_UPDATE ORA_TABLE)
  static boolean sql_statement_shortcut(PsiBuilder b,int l){
    if (!recursion_guard_(b,l,"sql_statement_shortcut"))return false;
    Marker m=enter_section_(b);
    boolean r;
    // Alternatives are tried in order and the first match wins, so a two-token entry has to come
    // before any entry it shares a first token with. Pairs like ALTER SEQUENCE or GRANT TABLE only
    // work because nothing earlier consumes their first token alone. Adding a bare ALTER or GRANT
    // above them would shadow them.
    r=parseTokens(b,0,ORA_ALTER,ORA_SYSTEM);
    if(!r) r=consumeToken(b,ORA_CLUSTER);
    if(!r) r=consumeToken(b,ORA_CONTEXT);
    if(!r) r=parseTokens(b,0,ORA_DATABASE,ORA_LINK);
    if(!r) r=consumeToken(b,ORA_DIMENSION);
    if(!r) r=consumeToken(b,ORA_DIRECTORY);
    if(!r) r=consumeToken(b,ORA_INDEX);
    if(!r) r=parseTokens(b,0,ORA_MATERIALIZED,ORA_VIEW);
    if(!r) r=parseTokens(b,0,ORA_NOT,ORA_EXISTS);
    if(!r) r=consumeToken(b,ORA_OUTLINE);
    if(!r) r=consumeToken(b,ORA_PROCEDURE);
    if(!r) r=consumeToken(b,ORA_PROFILE);
    // PUBLIC DATABASE LINK must stay ahead of PUBLIC SYNONYM and of any bare PUBLIC entry, since
    // both pairs start with PUBLIC. The pin value 0 means a partial match such as PUBLIC alone
    // gives no commitment, and the section rolls back so the next alternative can try.
    if(!r) r=parseTokens(b,0,ORA_PUBLIC,ORA_DATABASE,ORA_LINK);
    if(!r) r=parseTokens(b,0,ORA_PUBLIC,ORA_SYNONYM);
    if(!r) r=consumeToken(b,ORA_ROLE);
    if(!r) r=parseTokens(b,0,ORA_ROLLBACK,ORA_SEGMENT);
    if(!r) r=consumeToken(b,ORA_SEQUENCE);
    if(!r) r=consumeToken(b,ORA_SESSION);
    if(!r) r=consumeToken(b,ORA_SYNONYM);
    if(!r) r=parseTokens(b,0,ORA_SYSTEM,ORA_AUDIT);
    if(!r) r=parseTokens(b,0,ORA_SYSTEM,ORA_GRANT);
    if(!r) r=consumeToken(b,ORA_TABLESPACE);
    if(!r) r=consumeToken(b,ORA_TABLE);
    if(!r) r=consumeToken(b,ORA_TRIGGER);
    if(!r) r=consumeToken(b,ORA_TYPE);
    if(!r) r=consumeToken(b,ORA_USER);
    if(!r) r=consumeToken(b,ORA_VIEW);
    if(!r) r=parseTokens(b,0,ORA_ALTER,ORA_SEQUENCE);
    if(!r) r=parseTokens(b,0,ORA_ALTER,ORA_TABLE);
    if(!r) r=parseTokens(b,0,ORA_COMMENT,ORA_TABLE);
    if(!r) r=parseTokens(b,0,ORA_DELETE,ORA_TABLE);
    if(!r) r=parseTokens(b,0,ORA_EXECUTE,ORA_PROCEDURE);
    if(!r) r=parseTokens(b,0,ORA_GRANT,ORA_DIRECTORY);
    if(!r) r=parseTokens(b,0,ORA_GRANT,ORA_PROCEDURE);
    if(!r) r=parseTokens(b,0,ORA_GRANT,ORA_SEQUENCE);
    if(!r) r=parseTokens(b,0,ORA_GRANT,ORA_TABLE);
    if(!r) r=parseTokens(b,0,ORA_GRANT,ORA_TYPE);
    if(!r) r=parseTokens(b,0,ORA_INSERT,ORA_TABLE);
    if(!r) r=parseTokens(b,0,ORA_LOCK,ORA_TABLE);
    if(!r) r=parseTokens(b,0,ORA_SELECT,ORA_SEQUENCE);
    if(!r) r=parseTokens(b,0,ORA_SELECT,ORA_TABLE);
    if(!r) r=parseTokens(b,0,ORA_UPDATE,ORA_TABLE);
    exit_section_(b,m,null,r);
    return r;
  }

}
