package com.intellij.sql.dialects.sqlite;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.sqlite.SqliteExpressionParsing.value_expression;
import static com.intellij.sql.dialects.sqlite.SqliteGeneratedParser.boolean_literal;
import static com.intellij.sql.dialects.sqlite.SqliteGeneratedParser.statement;
import static com.intellij.sql.dialects.sqlite.SqliteTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class SqliteOtherParsing
{
  /* ********************************************************** */
  // <analyze statement> reference?
  public static boolean analyze_statement(PsiBuilder b, int l) {
    // recursion_guard_ fails the rule outright once the nesting level l is too deep. Every rule in
    // this class starts with this check, and each nested call adds one to l, so the depth reached
    // equals the length of the call chain.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "analyze_statement")) return false;
    // Cheap rejection on the leading keyword before any marker is opened. If the next token is not
    // ANALYZE, no marker work is done and other_statement moves on to its next alternative.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_ANALYZE)) return false;
    // Unpinned section: if r ends false, exit_section_ rolls the builder back to this marker. On
    // success the marker is completed as SQLITE_ANALYZE_STATEMENT.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeToken(b, SQLITE_ANALYZE);
    // The target name is optional, so r stays true once ANALYZE is consumed. Both "ANALYZE" alone
    // and "ANALYZE main.t" yield the statement node.
    r = r && analyze_statement_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, SQLITE_ANALYZE_STATEMENT, r);
    return r;
  }

  // reference?
  private static boolean analyze_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "analyze_statement_1")) return false;
    // The result of parseReference is discarded and true is returned, which is what makes the name
    // optional. A missing name therefore never fails ANALYZE.
    SqlGeneratedParserUtil.parseReference(b, l + 1,SQL_REFERENCE);
    return true;
  }

  /* ********************************************************** */
  // <begin transaction statement> ( deferred | immediate | exclusive )? (transaction)?
  public static boolean begin_transaction_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "begin_transaction_statement")) return false;
    // The statement can only start with BEGIN. Any other token returns false before a marker
    // exists.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_BEGIN)) return false;
    boolean r, p;
    // This is the pinned-section form. Passing l, _NONE_ and a null frame name lets exit_section_
    // take the pin flag p into account, so the marker can be kept even when r is false.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQLITE_BEGIN);
    r = r && begin_transaction_statement_1(b, l + 1);
    // p records success up to this point. begin_transaction_statement_1 always returns true, so p
    // is simply whether BEGIN was consumed.
    p = r;
    // This call also always returns true, so once BEGIN matches, both r and p are true. For
    // example, "BEGIN IMMEDIATE TRANSACTION" consumes three tokens and "BEGIN" alone consumes one.
    r = r && begin_transaction_statement_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_BEGIN_TRANSACTION_STATEMENT, r, p, null);
    // Returning r || p makes the rule succeed whenever the pin was reached, even if a later step
    // failed.
    return r || p;
  }

  // ( deferred | immediate | exclusive )?
  private static boolean begin_transaction_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "begin_transaction_statement_1")) return false;
    // The alternation's result is ignored, which makes the mode keyword optional. On a miss, the
    // alternation's own section rolls back, so nothing is consumed.
    begin_transaction_statement_1_0(b, l + 1);
    return true;
  }

  // deferred | immediate | exclusive
  private static boolean begin_transaction_statement_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "begin_transaction_statement_1_0")) return false;
    // DEFERRED, IMMEDIATE and EXCLUSIVE are tried in that order, and each later consumeToken is
    // skipped once r is true. At most one token is consumed here.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = consumeToken(b, SQLITE_DEFERRED);
    if (!r) r = consumeToken(b, SQLITE_IMMEDIATE);
    if (!r) r = consumeToken(b, SQLITE_EXCLUSIVE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (transaction)?
  private static boolean begin_transaction_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "begin_transaction_statement_2")) return false;
    // Discarding the result makes TRANSACTION optional, so its absence never fails BEGIN.
    consumeToken(b, SQLITE_TRANSACTION);
    return true;
  }

  /* ********************************************************** */
  // <commit transaction statement> (transaction)?
  public static boolean commit_transaction_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_transaction_statement")) return false;
    // This overload accepts COMMIT or END as the first token, so "END TRANSACTION" is parsed as a
    // commit. It carries the same rule name string that is passed to enter_section_ below.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "<commit transaction statement>", SQLITE_COMMIT, SQLITE_END)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, "<commit transaction statement>");
    r = commit_transaction_statement_0(b, l + 1);
    r = r && commit_transaction_statement_1(b, l + 1);
    // false is passed as the pin, so any failure rolls back the whole statement. r can only be
    // false when neither COMMIT nor END was consumed, because the trailing part always returns
    // true.
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_COMMIT_TRANSACTION_STATEMENT, r, false, null);
    return r;
  }

  // commit | end
  private static boolean commit_transaction_statement_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_transaction_statement_0")) return false;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    boolean r;
    // COMMIT is tried before END. When the section succeeds, exactly one of them has been
    // consumed.
    r = consumeToken(b, SQLITE_COMMIT);
    if (!r) r = consumeToken(b, SQLITE_END);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (transaction)?
  private static boolean commit_transaction_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "commit_transaction_statement_1")) return false;
    // The result is discarded, so both "COMMIT" and "END" are accepted with or without
    // TRANSACTION.
    consumeToken(b, SQLITE_TRANSACTION);
    return true;
  }

  /* ********************************************************** */
  // <create savepoint statement> savepoint_reference
  public static boolean create_savepoint_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_savepoint_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_SAVEPOINT)) return false;
    boolean r;
    // There is no pin here. "SAVEPOINT" with no name makes parseReference fail, exit_section_
    // rolls back the consumed keyword, and the method returns false so other_statement can try its
    // remaining alternatives.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, SQLITE_SAVEPOINT);
    // The name is parsed as SQL_SAVEPOINT_REFERENCE. RELEASE and ROLLBACK TO use the same element
    // type, so all three statements refer to savepoints through one reference type.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, SQLITE_CREATE_SAVEPOINT_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // <create schema statement> database? value_expression as schema_reference
  public static boolean create_schema_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement")) return false;
    // This rule is introduced by ATTACH, and the node it builds is SQLITE_CREATE_SCHEMA_STATEMENT.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_ATTACH)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, SQLITE_ATTACH);
    // The steps ATTACH, optional DATABASE, an expression, AS and a schema name run only while r is
    // still true. Without a pin, any missing piece rolls back the whole statement. For example,
    // "ATTACH DATABASE 'a.db' AS aux" consumes ATTACH and DATABASE, then the string through
    // value_expression, then AS, then aux as SQL_SCHEMA_REFERENCE.
    r = r && create_schema_statement_1(b, l + 1);
    // The attached source is any value_expression from SqliteExpressionParsing, not only a string
    // literal.
    r = r && value_expression(b, l + 1);
    r = r && consumeToken(b, SQLITE_AS);
    // The alias after AS is required. "ATTACH 'a.db' AS" with nothing after it fails here and the
    // whole statement is undone.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, SQLITE_CREATE_SCHEMA_STATEMENT, r);
    return r;
  }

  // database?
  private static boolean create_schema_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "create_schema_statement_1")) return false;
    // The result is discarded, so DATABASE is optional and "ATTACH 'a.db' AS aux" parses the same
    // way as the form that includes it.
    consumeToken(b, SQLITE_DATABASE);
    return true;
  }

  /* ********************************************************** */
  // <detach database statement> database? schema_reference
  public static boolean detach_database_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "detach_database_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_DETACH)) return false;
    boolean r, p;
    // Pinned section, so the DETACH node can survive a missing schema name.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQLITE_DETACH);
    r = r && detach_database_statement_1(b, l + 1);
    // detach_database_statement_1 always returns true, so p is true exactly when DETACH was
    // consumed.
    p = r;
    // The schema name is required. For "DETACH DATABASE" with nothing after it, r becomes false
    // but p is true, so the method still returns true and the section is kept instead of rolled
    // back.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SCHEMA_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_DETACH_DATABASE_STATEMENT, r, p, null);
    return r || p;
  }

  // database?
  private static boolean detach_database_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "detach_database_statement_1")) return false;
    // DATABASE is optional. Both "DETACH aux" and "DETACH DATABASE aux" reach the reference step.
    consumeToken(b, SQLITE_DATABASE);
    return true;
  }

  /* ********************************************************** */
  // <explain statement> query plan? statement
  public static boolean explain_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "explain_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_EXPLAIN)) return false;
    boolean r, p;
    // Pinned section: once EXPLAIN is consumed, the rule commits to building
    // SQLITE_EXPLAIN_STATEMENT.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQLITE_EXPLAIN);
    r = r && explain_statement_1(b, l + 1);
    // explain_statement_1 always returns true, so p is true as soon as EXPLAIN was consumed.
    p = r;
    // This recurses into the general statement rule, so the explained statement can be any
    // statement, including another EXPLAIN. Each level raises l, and recursion_guard_ bounds such
    // chains. If statement fails, p still makes the method return true.
    r = r && statement(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_EXPLAIN_STATEMENT, r, p, null);
    return r || p;
  }

  // (query plan)?
  private static boolean explain_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_1")) return false;
    // The result of the QUERY PLAN group is ignored, which makes the pair optional.
    explain_statement_1_0(b, l + 1);
    return true;
  }

  // query plan
  private static boolean explain_statement_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "explain_statement_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // QUERY and PLAN must both appear, in that order. For "EXPLAIN QUERY SELECT", this fails, the
    // section rolls back to before QUERY, and statement() then starts at the QUERY token.
    r = consumeTokens(b, 0, SQLITE_QUERY, SQLITE_PLAN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('=' boolean_literal)?
  static boolean opt_eq_boolean(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "opt_eq_boolean")) return false;
    opt_eq_boolean_0(b, l + 1);
    return true;
  }

  // '=' boolean_literal
  private static boolean opt_eq_boolean_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "opt_eq_boolean_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, SQLITE_OP_EQ);
    r = r && boolean_literal(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ('=' number_literal)?
  static boolean opt_eq_number(PsiBuilder b, int l) {
    // This has the same shape as opt_eq_boolean, but the value is read by parseNumber. It is used
    // by cache_size, default_cache_size, journal_size_limit, max_page_count, page_size,
    // schema_version and user_version.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "opt_eq_number")) return false;
    opt_eq_number_0(b, l + 1);
    return true;
  }

  // '=' number_literal
  private static boolean opt_eq_number_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "opt_eq_number_0")) return false;
    boolean r;
    // "cache_size = 2000" consumes both tokens. "cache_size = abc" fails parseNumber, rolls back
    // the '=', and cache_size ends after its keyword.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, SQLITE_OP_EQ);
    r = r && parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // analyze_statement
  //                        | create_schema_statement
  //                        | begin_transaction_statement
  //                        | commit_transaction_statement
  //                        | rollback_transaction_statement
  //                        | detach_database_statement
  //                        | explain_statement
  //                        | pragma_statement
  //                        | reindex_statement
  //                        | create_savepoint_statement
  //                        | release_savepoint_statement
  //                        | vacuum_statement
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // The frame name "<other statement>" labels this section, and false is passed as the pin at
    // exit, so a total miss leaves no marker behind.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _COLLAPSE_, "<other statement>");
    r = analyze_statement(b, l + 1);
    if (!r) r = create_schema_statement(b, l + 1);
    if (!r) r = begin_transaction_statement(b, l + 1);
    if (!r) r = commit_transaction_statement(b, l + 1);
    if (!r) r = rollback_transaction_statement(b, l + 1);
    if (!r) r = detach_database_statement(b, l + 1);
    if (!r) r = explain_statement(b, l + 1);
    if (!r) r = pragma_statement(b, l + 1);
    if (!r) r = reindex_statement(b, l + 1);
    if (!r) r = create_savepoint_statement(b, l + 1);
    if (!r) r = release_savepoint_statement(b, l + 1);
    if (!r) r = vacuum_statement(b, l + 1);
    // The result is typed SQLITE_OTHER_STATEMENT. If no alternative matched, the section is rolled
    // back and the method returns false.
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_OTHER_STATEMENT, r, false, null);
    return r;
  }

  /* ********************************************************** */
  // "auto_vacuum" ( '=' (0 | none | 1 | full | 2 | incremental) )?
  //                        | "automatic_index" opt_eq_boolean
  //                        | "cache_size" opt_eq_number
  //                        | "checkpoint_fullfsync" opt_eq_boolean
  //                        | "compile_options"
  //                        | "count_changes" opt_eq_boolean
  //                        | "database_list"
  //                        | "default_cache_size" opt_eq_number
  //                        | "empty_result_callbacks" opt_eq_boolean
  //                        | "encoding" ( '=' string_literal )?
  //                        | "foreign_key_list" '(' table_reference ')'
  //                        | "foreign_keys" opt_eq_boolean
  //                        | "freelist_count"
  //                        | "full_column_names" opt_eq_boolean
  //                        | "fullfsync" opt_eq_boolean
  //                        | "ignore_check_constraints" '=' boolean_literal
  //                        | "incremental_vacuum" '(' number_literal ')'
  //                        | "index_info" '(' index_reference ')'
  //                        | "index_list" '(' table_reference ')'
  //                        | "integrity_check" ( '(' number_literal ')' )?
  //                        | "journal_mode" ( '=' (delete | truncate | persist | memory | wal | off) )?
  //                        | "journal_size_limit" opt_eq_number
  //                        | "legacy_file_format" opt_eq_boolean
  //                        | "locking_mode" ( '=' (normal | exclusive) )?
  //                        | "max_page_count" opt_eq_number
  //                        | "page_count"
  //                        | page_size opt_eq_number
  //                        | "parser_trace" '=' boolean_literal
  //                        | "quick_check" ( '(' number_literal ')' )?
  //                        | "read_uncommitted" opt_eq_boolean
  //                        | "recursive_triggers" opt_eq_boolean
  //                        | "reverse_unordered_selects" opt_eq_boolean
  //                        | "schema_version" opt_eq_number
  //                        | "user_version" opt_eq_number
  //                        | "secure_delete" opt_eq_boolean
  //                        | "short_column_names" opt_eq_boolean
  //                        | "synchronous" ( '=' ( 0 | off | 1 | normal | 2 | full ) )?
  //                        | "table_info" '(' table_reference ')'
  //                        | "temp_store" ( '=' ( 0 | default | 1 | file | 2 | memory ) )?
  //                        | "temp_store_directory" ( '=' directory-name )?
  //                        | "vdbe_listing" '=' boolean_literal
  //                        | "vdbe_trace" '=' boolean_literal
  //                        | "wal_autocheckpoint" '=' number_literal
  //                        | "wal_checkpoint" '(' ( passive | full | restart ) ')'
  //                        | "writable_schema" '=' boolean_literal;
  static boolean pragma(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = pragma_0(b, l + 1);
    if (!r) r = pragma_1(b, l + 1);
    if (!r) r = pragma_2(b, l + 1);
    if (!r) r = pragma_3(b, l + 1);
    // This name takes no argument, so a single text match is the whole alternative.
    if (!r) r = consumeToken(b, "compile_options");
    if (!r) r = pragma_5(b, l + 1);
    if (!r) r = consumeToken(b, "database_list");
    if (!r) r = pragma_7(b, l + 1);
    if (!r) r = pragma_8(b, l + 1);
    if (!r) r = pragma_9(b, l + 1);
    if (!r) r = pragma_10(b, l + 1);
    if (!r) r = pragma_11(b, l + 1);
    // This name also takes no argument, matched inline by text.
    if (!r) r = consumeToken(b, "freelist_count");
    if (!r) r = pragma_13(b, l + 1);
    if (!r) r = pragma_14(b, l + 1);
    if (!r) r = pragma_15(b, l + 1);
    if (!r) r = pragma_16(b, l + 1);
    if (!r) r = pragma_17(b, l + 1);
    if (!r) r = pragma_18(b, l + 1);
    if (!r) r = pragma_19(b, l + 1);
    if (!r) r = pragma_20(b, l + 1);
    if (!r) r = pragma_21(b, l + 1);
    if (!r) r = pragma_22(b, l + 1);
    if (!r) r = pragma_23(b, l + 1);
    if (!r) r = pragma_24(b, l + 1);
    // page_count is tried before page_size. Because matching compares whole token text, this order
    // does not affect which name wins.
    if (!r) r = consumeToken(b, "page_count");
    if (!r) r = pragma_26(b, l + 1);
    if (!r) r = pragma_27(b, l + 1);
    if (!r) r = pragma_28(b, l + 1);
    if (!r) r = pragma_29(b, l + 1);
    if (!r) r = pragma_30(b, l + 1);
    if (!r) r = pragma_31(b, l + 1);
    if (!r) r = pragma_32(b, l + 1);
    if (!r) r = pragma_33(b, l + 1);
    if (!r) r = pragma_34(b, l + 1);
    if (!r) r = pragma_35(b, l + 1);
    if (!r) r = pragma_36(b, l + 1);
    if (!r) r = pragma_37(b, l + 1);
    if (!r) r = pragma_38(b, l + 1);
    if (!r) r = pragma_39(b, l + 1);
    if (!r) r = pragma_40(b, l + 1);
    if (!r) r = pragma_41(b, l + 1);
    if (!r) r = pragma_42(b, l + 1);
    if (!r) r = pragma_43(b, l + 1);
    if (!r) r = pragma_44(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // "auto_vacuum" ( '=' (0 | none | 1 | full | 2 | incremental) )?
  private static boolean pragma_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "auto_vacuum");
    p = r;
    r = r && pragma_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( '=' (0 | none | 1 | full | 2 | incremental) )?
  private static boolean pragma_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_0_1")) return false;
    boolean r, p;
    // Pinned on '=': once the equals sign is seen, the value that follows is required. A missing
    // value leaves r false but p true, so the '=' stays consumed.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQLITE_OP_EQ);
    p = r;
    r = r && pragma_0_1_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // 0 | none | 1 | full | 2 | incremental
  private static boolean pragma_0_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_0_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // "0", "1" and "2" are matched by token text, while NONE, FULL and INCREMENTAL are matched by
    // element type. Exactly one token is consumed on success.
    r = consumeToken(b, "0");
    if (!r) r = consumeToken(b, SQLITE_NONE);
    if (!r) r = consumeToken(b, "1");
    if (!r) r = consumeToken(b, SQLITE_FULL);
    if (!r) r = consumeToken(b, "2");
    if (!r) r = consumeToken(b, SQLITE_INCREMENTAL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // "automatic_index" opt_eq_boolean
  private static boolean pragma_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_1")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // opt_eq_boolean always returns true, so after this step r equals p. The alternative succeeds
    // exactly when the name is present, with or without a value.
    r = consumeToken(b, "automatic_index");
    p = r;
    r = r && opt_eq_boolean(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "cache_size" opt_eq_number
  private static boolean pragma_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_2")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // Because opt_eq_number never fails, "cache_size" and "cache_size = 500" both match, while
    // "cache_size = x" matches only the name.
    r = consumeToken(b, "cache_size");
    p = r;
    r = r && opt_eq_number(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "checkpoint_fullfsync" opt_eq_boolean
  private static boolean pragma_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_3")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // This name is a separate token from "fullfsync", which appears later, so text matching keeps
    // the two apart.
    r = consumeToken(b, "checkpoint_fullfsync");
    p = r;
    r = r && opt_eq_boolean(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "count_changes" opt_eq_boolean
  private static boolean pragma_5(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_5")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // This follows the same pattern as automatic_index: the name is required and an optional "=
    // boolean" may follow.
    r = consumeToken(b, "count_changes");
    p = r;
    r = r && opt_eq_boolean(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "default_cache_size" opt_eq_number
  private static boolean pragma_7(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_7")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // default_cache_size is a separate token from cache_size, which is matched earlier, so the
    // earlier match cannot consume it.
    r = consumeToken(b, "default_cache_size");
    p = r;
    r = r && opt_eq_number(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "empty_result_callbacks" opt_eq_boolean
  private static boolean pragma_8(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_8")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // Name plus an optional boolean value. r and p always end up equal here, because
    // opt_eq_boolean cannot fail.
    r = consumeToken(b, "empty_result_callbacks");
    p = r;
    r = r && opt_eq_boolean(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "encoding" ( '=' string_literal )?
  private static boolean pragma_9(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_9")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "encoding");
    p = r;
    r = r && pragma_9_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( '=' string_literal )?
  private static boolean pragma_9_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_9_1")) return false;
    // The inner group's result is ignored, so a bare "encoding" is accepted.
    pragma_9_1_0(b, l + 1);
    return true;
  }

  // '=' string_literal
  private static boolean pragma_9_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_9_1_0")) return false;
    boolean r, p;
    // Pinned on '=', unlike opt_eq_boolean and opt_eq_number. For "encoding =" followed by a
    // non-string, the inner rule still returns true through p, so the '=' stays consumed and the
    // error stays at that spot instead of being rolled back.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQLITE_OP_EQ);
    p = r;
    // parseString reads the string literal that must follow the '='.
    r = r && parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "foreign_key_list" '(' table_reference ')'
  private static boolean pragma_10(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_10")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // The name, parentheses and table name are all required.
    r = consumeToken(b, "foreign_key_list");
    p = r;
    // report_error_ wraps the '(' check. The next two steps are written as p && ... && r so that
    // they still run when '(' was missing. For example, "foreign_key_list t)" still parses t and
    // consumes ')', but r stays false.
    r = r && report_error_(b, consumeToken(b, SQLITE_LEFT_PAREN));
    // The argument is parsed as SQL_TABLE_REFERENCE. Its failure is wrapped in report_error_, and
    // the closing paren is still attempted afterwards.
    r = p && report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1,SQL_TABLE_REFERENCE)) && r;
    // The closing paren is the last step, so its failure only lowers r; with p true the method
    // still returns true. "foreign_key_list(orders)" ends with r and p both true.
    r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "foreign_keys" opt_eq_boolean
  private static boolean pragma_11(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_11")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "foreign_keys");
    p = r;
    // Same name-plus-optional-boolean shape. Both "foreign_keys" and "foreign_keys = <boolean>"
    // succeed.
    r = r && opt_eq_boolean(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "full_column_names" opt_eq_boolean
  private static boolean pragma_13(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_13")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "full_column_names");
    p = r;
    // Both "full_column_names" alone and the same name with an optional boolean value succeed.
    r = r && opt_eq_boolean(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "fullfsync" opt_eq_boolean
  private static boolean pragma_14(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_14")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "fullfsync");
    p = r;
    // This is the stand-alone fullfsync name. checkpoint_fullfsync was tested earlier as a
    // different token.
    r = r && opt_eq_boolean(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "ignore_check_constraints" '=' boolean_literal
  private static boolean pragma_15(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_15")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "ignore_check_constraints");
    p = r;
    r = r && report_error_(b, consumeToken(b, SQLITE_OP_EQ));
    // The boolean value is required. Its failure sets r false, but the pin on the name still makes
    // the method return true.
    r = p && boolean_literal(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "incremental_vacuum" '(' number_literal ')'
  private static boolean pragma_16(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_16")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "incremental_vacuum");
    p = r;
    // The page count in parentheses is required. Missing tokens are reported while the remaining
    // steps still run under the pin.
    r = r && report_error_(b, consumeToken(b, SQLITE_LEFT_PAREN));
    // parseNumber reads the count. Its failure is reported, and the closing paren is still tried.
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "index_info" '(' index_reference ')'
  private static boolean pragma_17(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_17")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // This uses the same parenthesised pattern as foreign_key_list.
    r = consumeToken(b, "index_info");
    p = r;
    r = r && report_error_(b, consumeToken(b, SQLITE_LEFT_PAREN));
    // The argument here is an SQL_INDEX_REFERENCE rather than a table reference.
    r = p && report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1,SQL_INDEX_REFERENCE)) && r;
    r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "index_list" '(' table_reference ')'
  private static boolean pragma_18(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_18")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // index_list uses the parenthesised pattern, but its argument names a table.
    r = consumeToken(b, "index_list");
    p = r;
    r = r && report_error_(b, consumeToken(b, SQLITE_LEFT_PAREN));
    r = p && report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1,SQL_TABLE_REFERENCE)) && r;
    r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "integrity_check" ( '(' number_literal ')' )?
  private static boolean pragma_19(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_19")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "integrity_check");
    p = r;
    r = r && pragma_19_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( '(' number_literal ')' )?
  private static boolean pragma_19_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_19_1")) return false;
    // The inner group's result is ignored, which makes the parenthesised limit optional.
    pragma_19_1_0(b, l + 1);
    return true;
  }

  // '(' number_literal ')'
  private static boolean pragma_19_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_19_1_0")) return false;
    boolean r, p;
    // Pinned on '(': once an opening paren follows integrity_check, the number and ')' are
    // expected. "integrity_check(" with nothing more still returns true through p.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQLITE_LEFT_PAREN);
    p = r;
    // A missing number is reported, and the closing paren is still attempted in the next step.
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "journal_mode" ( '=' (delete | truncate | persist | memory | wal | off) )?
  private static boolean pragma_20(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_20")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "journal_mode");
    p = r;
    r = r && pragma_20_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( '=' (delete | truncate | persist | memory | wal | off) )?
  private static boolean pragma_20_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_20_1")) return false;
    // Ignoring the result lets a bare "journal_mode" succeed.
    pragma_20_1_0(b, l + 1);
    return true;
  }

  // '=' (delete | truncate | persist | memory | wal | off)
  private static boolean pragma_20_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_20_1_0")) return false;
    boolean r, p;
    // Pinned on '=': after the equals sign, one of the six modes is expected.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQLITE_OP_EQ);
    p = r;
    r = r && pragma_20_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // delete | truncate | persist | memory | wal | off
  private static boolean pragma_20_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_20_1_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // DELETE, TRUNCATE, PERSIST, MEMORY, WAL and OFF are tried in order, each matched by element
    // type. Exactly one is consumed on success.
    r = consumeToken(b, SQLITE_DELETE);
    if (!r) r = consumeToken(b, SQLITE_TRUNCATE);
    if (!r) r = consumeToken(b, SQLITE_PERSIST);
    if (!r) r = consumeToken(b, SQLITE_MEMORY);
    if (!r) r = consumeToken(b, SQLITE_WAL);
    if (!r) r = consumeToken(b, SQLITE_OFF);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // "journal_size_limit" opt_eq_number
  private static boolean pragma_21(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_21")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "journal_size_limit");
    p = r;
    // Number-valued name whose value is optional, because opt_eq_number always succeeds.
    r = r && opt_eq_number(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "legacy_file_format" opt_eq_boolean
  private static boolean pragma_22(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_22")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "legacy_file_format");
    p = r;
    // Name plus an optional boolean value. This alternative succeeds exactly when the name token
    // is present.
    r = r && opt_eq_boolean(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "locking_mode" ( '=' (normal | exclusive) )?
  private static boolean pragma_23(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_23")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "locking_mode");
    p = r;
    r = r && pragma_23_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( '=' (normal | exclusive) )?
  private static boolean pragma_23_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_23_1")) return false;
    pragma_23_1_0(b, l + 1);
    return true;
  }

  // '=' (normal | exclusive)
  private static boolean pragma_23_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_23_1_0")) return false;
    boolean r, p;
    // Pinned on '=', so "locking_mode =" with no mode still returns true and keeps the '='
    // consumed.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQLITE_OP_EQ);
    p = r;
    r = r && pragma_23_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // normal | exclusive
  private static boolean pragma_23_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_23_1_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // NORMAL is tried before EXCLUSIVE. EXCLUSIVE is the same token type that BEGIN accepts as a
    // transaction mode.
    r = consumeToken(b, SQLITE_NORMAL);
    if (!r) r = consumeToken(b, SQLITE_EXCLUSIVE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // "max_page_count" opt_eq_number
  private static boolean pragma_24(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_24")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "max_page_count");
    p = r;
    // The value is optional through opt_eq_number, so only the name is required.
    r = r && opt_eq_number(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // page_size opt_eq_number
  private static boolean pragma_26(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_26")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "page_size");
    p = r;
    r = r && opt_eq_number(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "parser_trace" '=' boolean_literal
  private static boolean pragma_27(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_27")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // The '=' and the boolean are both required here. The pin on the name keeps the alternative
    // claimed even when they are missing.
    r = consumeToken(b, "parser_trace");
    p = r;
    // A missing '=' goes through report_error_, and boolean_literal still runs in the next step
    // because it tests p.
    r = r && report_error_(b, consumeToken(b, SQLITE_OP_EQ));
    r = p && boolean_literal(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "quick_check" ( '(' number_literal ')' )?
  private static boolean pragma_28(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_28")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "quick_check");
    p = r;
    // quick_check has the same optional parenthesised number as integrity_check.
    r = r && pragma_28_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( '(' number_literal ')' )?
  private static boolean pragma_28_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_28_1")) return false;
    // The inner group's result is ignored, which makes the parenthesised limit optional.
    pragma_28_1_0(b, l + 1);
    return true;
  }

  // '(' number_literal ')'
  private static boolean pragma_28_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_28_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // Pinned on '(': the opening paren commits this group to a number and a closing paren.
    r = consumeToken(b, SQLITE_LEFT_PAREN);
    p = r;
    // A missing number is reported, and ')' is still tried afterwards.
    r = r && report_error_(b, parseNumber(b, l + 1));
    r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "read_uncommitted" opt_eq_boolean
  private static boolean pragma_29(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_29")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "read_uncommitted");
    p = r;
    // opt_eq_boolean cannot fail, so this alternative succeeds exactly when "read_uncommitted" is
    // present.
    r = r && opt_eq_boolean(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "recursive_triggers" opt_eq_boolean
  private static boolean pragma_30(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_30")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "recursive_triggers");
    p = r;
    // Name plus an optional boolean value.
    r = r && opt_eq_boolean(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "reverse_unordered_selects" opt_eq_boolean
  private static boolean pragma_31(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_31")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "reverse_unordered_selects");
    p = r;
    // Name plus an optional boolean value. r and p are always equal after this step.
    r = r && opt_eq_boolean(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "schema_version" opt_eq_number
  private static boolean pragma_32(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_32")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "schema_version");
    p = r;
    // The version number is optional: "schema_version" alone reads it, and "schema_version = 5"
    // sets it.
    r = r && opt_eq_number(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "user_version" opt_eq_number
  private static boolean pragma_33(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_33")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "user_version");
    p = r;
    // Same optional-number shape as schema_version. The two names are distinct tokens.
    r = r && opt_eq_number(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "secure_delete" opt_eq_boolean
  private static boolean pragma_34(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_34")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "secure_delete");
    p = r;
    // Name plus an optional boolean value.
    r = r && opt_eq_boolean(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "short_column_names" opt_eq_boolean
  private static boolean pragma_35(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_35")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "short_column_names");
    p = r;
    // This is a distinct token from full_column_names, which was matched earlier.
    r = r && opt_eq_boolean(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "synchronous" ( '=' ( 0 | off | 1 | normal | 2 | full ) )?
  private static boolean pragma_36(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_36")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "synchronous");
    p = r;
    r = r && pragma_36_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( '=' ( 0 | off | 1 | normal | 2 | full ) )?
  private static boolean pragma_36_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_36_1")) return false;
    // Ignoring the result lets a bare "synchronous" succeed.
    pragma_36_1_0(b, l + 1);
    return true;
  }

  // '=' ( 0 | off | 1 | normal | 2 | full )
  private static boolean pragma_36_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_36_1_0")) return false;
    boolean r, p;
    // Pinned on '=': after the equals sign, one of the six level tokens is expected.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQLITE_OP_EQ);
    p = r;
    r = r && pragma_36_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // 0 | off | 1 | normal | 2 | full
  private static boolean pragma_36_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_36_1_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Numbers are matched by text and names by element type. For example, "synchronous = 2"
    // matches the third numeric choice, and "synchronous = full" matches FULL.
    r = consumeToken(b, "0");
    if (!r) r = consumeToken(b, SQLITE_OFF);
    if (!r) r = consumeToken(b, "1");
    if (!r) r = consumeToken(b, SQLITE_NORMAL);
    if (!r) r = consumeToken(b, "2");
    if (!r) r = consumeToken(b, SQLITE_FULL);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // "table_info" '(' table_reference ')'
  private static boolean pragma_37(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_37")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // The name, parentheses and table name are all required, as for foreign_key_list.
    r = consumeToken(b, "table_info");
    p = r;
    r = r && report_error_(b, consumeToken(b, SQLITE_LEFT_PAREN));
    // The argument is parsed as SQL_TABLE_REFERENCE. A failure is reported and ')' is still
    // attempted.
    r = p && report_error_(b, SqlGeneratedParserUtil.parseReference(b, l + 1,SQL_TABLE_REFERENCE)) && r;
    r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "temp_store" ( '=' ( 0 | default | 1 | file | 2 | memory ) )?
  private static boolean pragma_38(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_38")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "temp_store");
    p = r;
    r = r && pragma_38_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( '=' ( 0 | default | 1 | file | 2 | memory ) )?
  private static boolean pragma_38_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_38_1")) return false;
    // Ignoring the result lets a bare "temp_store" succeed.
    pragma_38_1_0(b, l + 1);
    return true;
  }

  // '=' ( 0 | default | 1 | file | 2 | memory )
  private static boolean pragma_38_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_38_1_0")) return false;
    boolean r, p;
    // Pinned on '=': after the equals sign, one of the six storage tokens is expected.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQLITE_OP_EQ);
    p = r;
    r = r && pragma_38_1_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // 0 | default | 1 | file | 2 | memory
  private static boolean pragma_38_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_38_1_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The choices are "0", "1" and "2" by text, and DEFAULT, FILE and MEMORY by element type.
    // MEMORY is the same token type as in journal_mode.
    r = consumeToken(b, "0");
    if (!r) r = consumeToken(b, SQLITE_DEFAULT);
    if (!r) r = consumeToken(b, "1");
    if (!r) r = consumeToken(b, SQLITE_FILE);
    if (!r) r = consumeToken(b, "2");
    if (!r) r = consumeToken(b, SQLITE_MEMORY);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // "temp_store_directory" ( '=' directory-name )?
  private static boolean pragma_39(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_39")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, "temp_store_directory");
    p = r;
    r = r && pragma_39_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( '=' directory-name )?
  private static boolean pragma_39_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_39_1")) return false;
    pragma_39_1_0(b, l + 1);
    return true;
  }

  // '=' directory-name
  private static boolean pragma_39_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_39_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQLITE_OP_EQ);
    p = r;
    r = r && consumeToken(b, "directory-name");
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "vdbe_listing" '=' boolean_literal
  private static boolean pragma_40(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_40")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // The '=' and a boolean literal are both required, as for parser_trace.
    r = consumeToken(b, "vdbe_listing");
    p = r;
    // A missing '=' is reported, and the boolean is still attempted because the next step tests p.
    r = r && report_error_(b, consumeToken(b, SQLITE_OP_EQ));
    r = p && boolean_literal(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "vdbe_trace" '=' boolean_literal
  private static boolean pragma_41(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_41")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // vdbe_trace follows the same required "= boolean" pattern as vdbe_listing.
    r = consumeToken(b, "vdbe_trace");
    p = r;
    // report_error_ records a missing '=' without stopping the boolean step.
    r = r && report_error_(b, consumeToken(b, SQLITE_OP_EQ));
    r = p && boolean_literal(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "wal_autocheckpoint" '=' number_literal
  private static boolean pragma_42(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_42")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // Here the required value after '=' is a number rather than a boolean.
    r = consumeToken(b, "wal_autocheckpoint");
    p = r;
    // A missing '=' is reported through report_error_, and the number is then read by parseNumber
    // under the pin.
    r = r && report_error_(b, consumeToken(b, SQLITE_OP_EQ));
    r = p && parseNumber(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // "wal_checkpoint" '(' ( passive | full | restart ) ')'
  private static boolean pragma_43(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_43")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // The checkpoint mode in parentheses is required. Each missing piece is reported while the
    // later steps still run.
    r = consumeToken(b, "wal_checkpoint");
    p = r;
    r = r && report_error_(b, consumeToken(b, SQLITE_LEFT_PAREN));
    // The mode alternation is wrapped in report_error_, so a missing or unknown mode is reported
    // and ')' is still tried.
    r = p && report_error_(b, pragma_43_2(b, l + 1)) && r;
    r = p && consumeToken(b, SQLITE_RIGHT_PAREN) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // passive | full | restart
  private static boolean pragma_43_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_43_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // PASSIVE, FULL and RESTART are tried in order. FULL is the same token type used by
    // auto_vacuum and synchronous.
    r = consumeToken(b, SQLITE_PASSIVE);
    if (!r) r = consumeToken(b, SQLITE_FULL);
    if (!r) r = consumeToken(b, SQLITE_RESTART);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // "writable_schema" '=' boolean_literal
  private static boolean pragma_44(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_44")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // writable_schema requires "= boolean". The pin on the name keeps the alternative claimed when
    // the value is missing.
    r = consumeToken(b, "writable_schema");
    p = r;
    // A missing '=' is reported, and boolean_literal still runs because the next step tests p.
    r = r && report_error_(b, consumeToken(b, SQLITE_OP_EQ));
    r = p && boolean_literal(b, l + 1) && r;
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // <pragma statement> (schema_reference '.')? pragma
  public static boolean pragma_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "pragma_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_PRAGMA)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, SQLITE_PRAGMA);
    r = r && parseOptReferenceDotTail(b, l + 1, SQL_SCHEMA_REFERENCE, pragma_parser_);
    SqlGeneratedParserUtil.exit_section_(b, m, SQLITE_PRAGMA_STATEMENT, r);
    return r;
  }

  static final GeneratedParserUtilBase.Parser pragma_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // Adds one level before delegating, keeping recursion_guard_ depth counting consistent with
      // direct calls.
      return pragma(b, l + 1);
    }
  };

  /* ********************************************************** */
  // <reindex statement> reference
  public static boolean reindex_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "reindex_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_REINDEX)) return false;
    boolean r;
    // Unpinned: unlike ANALYZE, the target name is required. "REINDEX" alone rolls back and
    // returns false.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, SQLITE_REINDEX);
    // The target is parsed as a general SQL_REFERENCE, not as a table- or index-specific reference
    // type.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1,SQL_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, SQLITE_REINDEX_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // <release savepoint statement> savepoint? savepoint_reference
  public static boolean release_savepoint_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "release_savepoint_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_RELEASE)) return false;
    boolean r, p;
    // Pinned section, so a RELEASE with no savepoint name still yields the statement node.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQLITE_RELEASE);
    r = r && release_savepoint_statement_1(b, l + 1);
    // release_savepoint_statement_1 always returns true, so p is true exactly when RELEASE was
    // consumed.
    p = r;
    // The savepoint name is required. "RELEASE SAVEPOINT" with no name leaves r false and p true,
    // and the method returns true.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_RELEASE_SAVEPOINT_STATEMENT, r, p, null);
    return r || p;
  }

  // savepoint?
  private static boolean release_savepoint_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "release_savepoint_statement_1")) return false;
    // The result is discarded, so both "RELEASE sp" and "RELEASE SAVEPOINT sp" reach the name.
    consumeToken(b, SQLITE_SAVEPOINT);
    return true;
  }

  /* ********************************************************** */
  // <rollback transaction statement> (transaction)? (to savepoint? savepoint_reference)?
  public static boolean rollback_transaction_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rollback_transaction_statement")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_ROLLBACK)) return false;
    boolean r, p;
    // Pinned section: once ROLLBACK is consumed, the rule commits to
    // SQLITE_ROLLBACK_TRANSACTION_STATEMENT.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, SQLITE_ROLLBACK);
    r = r && rollback_transaction_statement_1(b, l + 1);
    // The TRANSACTION step always returns true, so p is true exactly when ROLLBACK was consumed.
    p = r;
    // The TO clause is optional, so r ends true whenever ROLLBACK was consumed. For example,
    // "ROLLBACK", "ROLLBACK TRANSACTION" and "ROLLBACK TO SAVEPOINT sp" all succeed.
    r = r && rollback_transaction_statement_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, SQLITE_ROLLBACK_TRANSACTION_STATEMENT, r, p, null);
    return r || p;
  }

  // (transaction)?
  private static boolean rollback_transaction_statement_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rollback_transaction_statement_1")) return false;
    // The result is discarded, so TRANSACTION is optional.
    consumeToken(b, SQLITE_TRANSACTION);
    return true;
  }

  // (to savepoint? savepoint_reference)?
  private static boolean rollback_transaction_statement_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rollback_transaction_statement_2")) return false;
    // Ignoring the result of the TO clause makes it optional. A partial clause is undone by its
    // own section.
    rollback_transaction_statement_2_0(b, l + 1);
    return true;
  }

  // to savepoint? savepoint_reference
  private static boolean rollback_transaction_statement_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rollback_transaction_statement_2_0")) return false;
    boolean r;
    // Unpinned: "ROLLBACK TO" without a savepoint name rolls this section back, and the TO token
    // is returned to the stream while the outer statement still succeeds.
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = consumeToken(b, SQLITE_TO);
    r = r && rollback_transaction_statement_2_0_1(b, l + 1);
    // The name uses SQL_SAVEPOINT_REFERENCE, the same type as in SAVEPOINT and RELEASE.
    r = r && SqlGeneratedParserUtil.parseReference(b, l + 1, SQL_SAVEPOINT_REFERENCE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // savepoint?
  private static boolean rollback_transaction_statement_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "rollback_transaction_statement_2_0_1")) return false;
    // The result is discarded, so both "TO sp" and "TO SAVEPOINT sp" are accepted.
    consumeToken(b, SQLITE_SAVEPOINT);
    return true;
  }

  /* ********************************************************** */
  // <vacuum statement>
  public static boolean vacuum_statement(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "vacuum_statement")) return false;
    // Only the VACUUM keyword is checked.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, SQLITE_VACUUM)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The statement consists of the keyword alone. Any tokens after VACUUM are left for the
    // caller.
    r = consumeToken(b, SQLITE_VACUUM);
    SqlGeneratedParserUtil.exit_section_(b, m, SQLITE_VACUUM_STATEMENT, r);
    return r;
  }

}
