package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;

/**
 * Grammar-generated parser helpers for Oracle statements that are not covered elsewhere; each rule
 * method takes the builder and the current nesting level and returns whether it matched.
 */
public class OraOtherParsing {

  // Tries each Oracle system privilege and predefined role keyword sequence in turn;
  // the first sequence that matches at the current position wins.
  static boolean system_privilege(PsiBuilder b, int l) {
    // This call stops runaway nesting; when the level limit is hit, the rule fails without
    // consuming input.
    if (!recursion_guard_(b, l, "system_privilege")) return false;
    // The section is labeled "<privilege>", so a failure here is reported as an expected privilege
    // rather than as a list of every keyword tried.
    Marker m = enter_section_(b, l, 0, "<privilege>");
    boolean r;
    r = consumeToken(b, OraTypes.ORA_ADVISOR);
    // The 0 passed to parseTokens means no pin position: an error partway through a sequence does
    // not commit to that sequence, and the next alternative is tried instead. With a nonzero pin,
    // an input like ADMINISTER ANY SQL TUNING SET would lock onto this shorter form and report an
    // error instead of reaching the ANY variant on the next line.
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ADMINISTER, OraTypes.ORA_SQL, OraTypes.ORA_TUNING, OraTypes.ORA_SET);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ADMINISTER, OraTypes.ORA_ANY, OraTypes.ORA_SQL, OraTypes.ORA_TUNING, OraTypes.ORA_SET);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_SQL, OraTypes.ORA_PROFILE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_SQL, OraTypes.ORA_PROFILE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_SQL, OraTypes.ORA_PROFILE);
    // CREATE CLUSTER and CREATE ANY CLUSTER do not conflict, because the second token is CLUSTER
    // in one and ANY in the other. Many sequences in this list share only their first keyword and
    // rely on that token-by-token rollback.
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_CLUSTER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_CLUSTER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_CLUSTER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_CONTEXT);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_CONTEXT);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_DATABASE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_SYSTEM);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_AUDIT, OraTypes.ORA_SYSTEM);
    // CREATE DATABASE LINK and CREATE PUBLIC DATABASE LINK differ at the second token, so their
    // relative order does not matter.
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_DATABASE, OraTypes.ORA_LINK);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_PUBLIC, OraTypes.ORA_DATABASE, OraTypes.ORA_LINK);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_PUBLIC, OraTypes.ORA_DATABASE, OraTypes.ORA_LINK);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DEBUG, OraTypes.ORA_CONNECT, OraTypes.ORA_SESSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DEBUG, OraTypes.ORA_ANY, OraTypes.ORA_PROCEDURE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ANALYZE, OraTypes.ORA_ANY, OraTypes.ORA_DICTIONARY);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_DIRECTORY);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_DIRECTORY);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_FLASHBACK, OraTypes.ORA_ARCHIVE, OraTypes.ORA_ADMINISTER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_INDEXTYPE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_INDEXTYPE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_INDEXTYPE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_INDEXTYPE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_EXECUTE, OraTypes.ORA_ANY, OraTypes.ORA_INDEXTYPE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_INDEX);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_INDEX);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_INDEX);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_JOB);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_JOB);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_EXTERNAL, OraTypes.ORA_JOB);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_EXECUTE, OraTypes.ORA_ANY, OraTypes.ORA_PROGRAM);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_EXECUTE, OraTypes.ORA_ANY, OraTypes.ORA_CLASS);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_MANAGE, OraTypes.ORA_SCHEDULER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_LIBRARY);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_LIBRARY);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_LIBRARY);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_VIEW);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_VIEW);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_VIEW);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_MATERIALIZED, OraTypes.ORA_VIEW);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_QUERY, OraTypes.ORA_REWRITE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_GLOBAL, OraTypes.ORA_QUERY, OraTypes.ORA_REWRITE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ON, OraTypes.ORA_COMMIT, OraTypes.ORA_REFRESH);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_MINING, OraTypes.ORA_MODEL);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_MINING, OraTypes.ORA_MODEL);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_MINING, OraTypes.ORA_MODEL);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_MINING, OraTypes.ORA_MODEL);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_SELECT, OraTypes.ORA_ANY, OraTypes.ORA_MINING, OraTypes.ORA_MODEL);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_COMMENT, OraTypes.ORA_ANY, OraTypes.ORA_MINING, OraTypes.ORA_MODEL);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_CUBE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_CUBE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_CUBE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_CUBE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_SELECT, OraTypes.ORA_ANY, OraTypes.ORA_CUBE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_UPDATE, OraTypes.ORA_ANY, OraTypes.ORA_CUBE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_MEASURE, OraTypes.ORA_FOLDER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_MEASURE, OraTypes.ORA_FOLDER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DELETE, OraTypes.ORA_ANY, OraTypes.ORA_MEASURE, OraTypes.ORA_FOLDER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_MEASURE, OraTypes.ORA_FOLDER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_INSERT, OraTypes.ORA_ANY, OraTypes.ORA_MEASURE, OraTypes.ORA_FOLDER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_CUBE, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_CUBE, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_CUBE, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DELETE, OraTypes.ORA_ANY, OraTypes.ORA_CUBE, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_CUBE, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_INSERT, OraTypes.ORA_ANY, OraTypes.ORA_CUBE, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_SELECT, OraTypes.ORA_ANY, OraTypes.ORA_CUBE, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_UPDATE, OraTypes.ORA_ANY, OraTypes.ORA_CUBE, OraTypes.ORA_DIMENSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_CUBE, OraTypes.ORA_BUILD, OraTypes.ORA_PROCESS);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_CUBE, OraTypes.ORA_BUILD, OraTypes.ORA_PROCESS);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_CUBE, OraTypes.ORA_BUILD, OraTypes.ORA_PROCESS);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_UPDATE, OraTypes.ORA_ANY, OraTypes.ORA_CUBE, OraTypes.ORA_BUILD, OraTypes.ORA_PROCESS);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_OPERATOR);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_OPERATOR);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_OPERATOR);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_OPERATOR);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_EXECUTE, OraTypes.ORA_ANY, OraTypes.ORA_OPERATOR);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_OUTLINE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_OUTLINE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_OUTLINE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_PROCEDURE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_PROCEDURE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_PROCEDURE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_PROCEDURE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_EXECUTE, OraTypes.ORA_ANY, OraTypes.ORA_PROCEDURE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_PROFILE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_PROFILE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_PROFILE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ROLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_ROLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_ROLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_GRANT, OraTypes.ORA_ANY, OraTypes.ORA_ROLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ROLLBACK, OraTypes.ORA_SEGMENT);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ROLLBACK, OraTypes.ORA_SEGMENT);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ROLLBACK, OraTypes.ORA_SEGMENT);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_SEQUENCE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_SEQUENCE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_SEQUENCE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_SEQUENCE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_SELECT, OraTypes.ORA_ANY, OraTypes.ORA_SEQUENCE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_SESSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_RESOURCE, OraTypes.ORA_COST);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_SESSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_RESTRICTED, OraTypes.ORA_SESSION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_SYNONYM);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_SYNONYM);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_PUBLIC, OraTypes.ORA_SYNONYM);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_SYNONYM);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_PUBLIC, OraTypes.ORA_SYNONYM);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_TABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_TABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_TABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_BACKUP, OraTypes.ORA_ANY, OraTypes.ORA_TABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DELETE, OraTypes.ORA_ANY, OraTypes.ORA_TABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_TABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_INSERT, OraTypes.ORA_ANY, OraTypes.ORA_TABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_LOCK, OraTypes.ORA_ANY, OraTypes.ORA_TABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_SELECT, OraTypes.ORA_ANY, OraTypes.ORA_TABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_UPDATE, OraTypes.ORA_ANY, OraTypes.ORA_TABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_TABLESPACE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_TABLESPACE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_TABLESPACE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_MANAGE, OraTypes.ORA_TABLESPACE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_UNLIMITED, OraTypes.ORA_TABLESPACE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_TRIGGER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_TRIGGER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_TRIGGER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_TRIGGER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ADMINISTER, OraTypes.ORA_DATABASE, OraTypes.ORA_TRIGGER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_TYPE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_TYPE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_ANY, OraTypes.ORA_TYPE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_TYPE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_EXECUTE, OraTypes.ORA_ANY, OraTypes.ORA_TYPE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_UNDER, OraTypes.ORA_ANY, OraTypes.ORA_TYPE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_USER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ALTER, OraTypes.ORA_USER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_USER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_VIEW);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CREATE, OraTypes.ORA_ANY, OraTypes.ORA_VIEW);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_DROP, OraTypes.ORA_ANY, OraTypes.ORA_VIEW);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_UNDER, OraTypes.ORA_ANY, OraTypes.ORA_VIEW);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_FLASHBACK, OraTypes.ORA_ANY, OraTypes.ORA_TABLE);
    // Bare FLASHBACK is tried only after FLASHBACK ANY TABLE and FLASHBACK ARCHIVE ADMINISTER, so
    // those longer sequences claim their tokens first. If this single-token check moved above
    // them, it would match their first token and the alternative would end early, leaving ANY
    // TABLE or ARCHIVE ADMINISTER for the caller to choke on.
    if (!r) r = consumeToken(b, OraTypes.ORA_FLASHBACK);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_MERGE, OraTypes.ORA_ANY, OraTypes.ORA_VIEW);
    // ANALYZE ANY and AUDIT ANY are tried after ANALYZE ANY DICTIONARY and AUDIT SYSTEM. The
    // shorter ANALYZE ANY must stay below ANALYZE ANY DICTIONARY, or it would match first and stop
    // before DICTIONARY.
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_ANALYZE, OraTypes.ORA_ANY);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_AUDIT, OraTypes.ORA_ANY);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_BECOME, OraTypes.ORA_USER);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_CHANGE, OraTypes.ORA_NOTIFICATION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_COMMENT, OraTypes.ORA_ANY, OraTypes.ORA_TABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_EXEMPT, OraTypes.ORA_ACCESS, OraTypes.ORA_POLICY);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_FORCE, OraTypes.ORA_ANY, OraTypes.ORA_TRANSACTION);
    // FORCE TRANSACTION is placed after FORCE ANY TRANSACTION. These two cannot shadow each other
    // because their second tokens differ, but keeping the ANY form first follows the ordering the
    // rest of the list relies on.
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_FORCE, OraTypes.ORA_TRANSACTION);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_GRANT, OraTypes.ORA_ANY, OraTypes.ORA_OBJECT, OraTypes.ORA_PRIVILEGE);
    // GRANT ANY PRIVILEGE must come after GRANT ANY OBJECT PRIVILEGE. If it came first, it would
    // fail on OBJECT and roll back, so the outcome is the same; still, sequences that share a
    // prefix are kept longest-first throughout the list.
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_GRANT, OraTypes.ORA_ANY, OraTypes.ORA_PRIVILEGE);
    if (!r) r = consumeToken(b, OraTypes.ORA_RESUMABLE);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_SELECT, OraTypes.ORA_ANY, OraTypes.ORA_DICTIONARY);
    if (!r) r = parseTokens(b, 0, OraTypes.ORA_SELECT, OraTypes.ORA_ANY, OraTypes.ORA_TRANSACTION);
    // From here on, each predefined role or administrative privilege is a single keyword token
    // with no following words.
    if (!r) r = consumeToken(b, OraTypes.ORA_SYSDBA);
    if (!r) r = consumeToken(b, OraTypes.ORA_SYSOPER);
    // CONNECT and RESOURCE as single tokens come after DEBUG CONNECT SESSION and ALTER RESOURCE
    // COST. Those longer forms start with different keywords, so they never compete with these;
    // the order only matters against sequences that begin with the same token.
    if (!r) r = consumeToken(b, OraTypes.ORA_CONNECT);
    if (!r) r = consumeToken(b, OraTypes.ORA_RESOURCE);
    if (!r) r = consumeToken(b, OraTypes.ORA_DBA);
    if (!r) r = consumeToken(b, OraTypes.ORA_DELETE_CATALOG_ROLE);
    if (!r) r = consumeToken(b, OraTypes.ORA_EXECUTE_CATALOG_ROLE);
    if (!r) r = consumeToken(b, OraTypes.ORA_SELECT_CATALOG_ROLE);
    if (!r) r = consumeToken(b, OraTypes.ORA_EXP_FULL_DATABASE);
    if (!r) r = consumeToken(b, OraTypes.ORA_IMP_FULL_DATABASE);
    if (!r) r = consumeToken(b, OraTypes.ORA_AQ_USER_ROLE);
    if (!r) r = consumeToken(b, OraTypes.ORA_AQ_ADMINISTRATOR_ROLE);
    if (!r) r = consumeToken(b, OraTypes.ORA_SNMPAGENT);
    if (!r) r = consumeToken(b, OraTypes.ORA_RECOVERY_CATALOG_OWNER);
    // The section is closed on both success and failure; with a false result it is dropped and the
    // builder is rewound to where the rule began, so callers can try other branches.
    exit_section_(b, l, m, null, r, false, null);
    // True only if one alternative consumed its full token sequence; no partial match is ever
    // reported as success.
    return r;
  }

}
