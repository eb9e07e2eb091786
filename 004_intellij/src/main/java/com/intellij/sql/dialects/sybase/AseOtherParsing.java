/*
 * Recursive-descent rules for a family of SQL statements: transactions, cursors, DBCC, DISK, DUMP
 * and LOAD, MOUNT, REORG, SET, UPDATE STATISTICS and several smaller commands. Each rule is a
 * static boolean method over an IntelliJ PsiBuilder and a nesting level. It guards the recursion
 * depth, opens a marker section, consumes tokens or calls sub-rules, and closes the section so
 * that success keeps the tokens (optionally wrapped in a typed node) while failure rolls the
 * builder back. other_statement is the entry point: it tries the public statement rules in a fixed
 * order, and because some rules pin early, that order decides which rule owns a shared first
 * keyword. The only shared state is the builder position, plus a few static Parser adapters handed
 * to with_options_clause.
 */
package com.intellij.sql.dialects.sybase;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.sybase.AseElementTypes.Extra;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.lang.PsiBuilder.Marker;
import com.intellij.psi.tree.IElementType;
import com.intellij.lang.parser.GeneratedParserUtilBase;
import com.intellij.lang.parser.GeneratedParserUtilBase.Parser;

import static com.intellij.sql.dialects.sybase.AseTypes.*;
import static com.intellij.sql.dialects.sybase.AseGeneratedParserUtil.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;
import static com.intellij.sql.dialects.sybase.AseElementTypes.Extra.ASE_DATABASE_DEVICE_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_CATALOG_REFERENCE;
import static com.intellij.lang.parser.GeneratedParserUtilBase.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_COLUMN_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_INDEX_REFERENCE;
import static com.intellij.sql.psi.SqlCompositeElementTypes.SQL_TABLE_REFERENCE;

public class AseOtherParsing {
  // (parameter | constant | string_literal) (comma (parameter | constant | string_literal))*
  static boolean arg_list(PsiBuilder b, int l) {
    // Every rule here starts with this guard. It makes the rule fail once the level, which grows
    // by one on each nested call, passes the library's depth limit, so deeply nested input cannot
    // overflow the stack.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "arg_list")) return false;
    // This is the level-aware section form. Only this form can be pinned: on exit it uses the pin
    // flag to keep partial input and report errors instead of rolling back.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = arg_list_0(b, l + 1);
    // The pin takes effect after the first argument. From here on, a failing tail still counts as
    // success for the caller, with the error attached, so the arguments already read stay in the
    // tree.
    p = r; // pin = 1
    r = r && arg_list_1(b, l + 1);
    // With a null element type, the list gets no node of its own. The argument nodes become direct
    // children of whatever statement called arg_list.
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    // r || p returns true whenever the pinned prefix matched, even if the tail failed, so true
    // from this rule does not prove the whole list was well formed.
    return r || p;
  }

  // parameter | constant | string_literal
  private static boolean arg_list_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "arg_list_0")) return false;
    // A simple section has no level and no pin. On exit it drops the marker when r is true and
    // rolls the builder back to it when r is false, so a failed alternative chain consumes
    // nothing.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    if (!r) r = AseGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (comma (parameter | constant | string_literal))*
  private static boolean arg_list_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "arg_list_1")) return false;
    // This is the usual zero-or-more loop. Each pass tries one ", argument" pair and stops at the
    // first pair that fails. The guard below also stops it if a pass succeeded without consuming
    // anything, which would otherwise loop forever.
    while (true) {
      // The position is taken fresh before every attempt. empty_element_parsed_guard_ compares
      // against it to find out whether the pass advanced.
      int c = AseGeneratedParserUtil.current_position_(b);
      if (!arg_list_1_0(b, l + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "arg_list_1", c)) break;
    }
    // An empty repetition is valid, so this tail always succeeds and never makes arg_list fail.
    return true;
  }

  // comma (parameter | constant | string_literal)
  private static boolean arg_list_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "arg_list_1_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_COMMA);
    // The pin is on the comma: for "1, )", the comma stays consumed and the missing argument is
    // reported. The loop in arg_list_1 still sees progress and then stops on the next failed pass.
    p = r; // pin = comma
    r = r && arg_list_1_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // parameter | constant | string_literal
  private static boolean arg_list_1_0_1(PsiBuilder b, int l) {
    // These are the same three alternatives as arg_list_0, kept separately for the arguments after
    // a comma. Changing the accepted argument kinds means editing both methods.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "arg_list_1_0_1")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    if (!r) r = AseGeneratedParserUtil.parseNumber(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (as | op_eq) id
  public static boolean as_new_name_definition(PsiBuilder b, int l) {
    // Builds an ASE_RENAME_TO_CLAUSE from "AS name" or "= name". It is used optionally by
    // database_mapping and device_mapping. It is not pinned, so an AS or = without an identifier
    // after it is fully rolled back and the caller just sees no clause.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "as_new_name_definition")) return false;
    // This fast check fails without creating a marker unless the current token is = or AS. The
    // label is what error and completion messages name as expected at this point.
    if (!AseGeneratedParserUtil.nextTokenIs(b, "<as new name definition>", ASE_OP_EQ, ASE_AS)
        ) return false;
    // The section carries the same label as the check above. Because pinned is false on exit, a
    // missing identifier discards the keyword that was already consumed.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, "<as new name definition>");
    boolean r;
    r = as_new_name_definition_0(b, l + 1);
    r = r && AseGeneratedParserUtil.parseIdentifier(b, l + 1);
    // On success, the keyword and the identifier are wrapped together as one ASE_RENAME_TO_CLAUSE
    // node.
    AseGeneratedParserUtil.exit_section_(b, l, m, ASE_RENAME_TO_CLAUSE, r, false, null);
    return r;
  }

  // as | op_eq
  private static boolean as_new_name_definition_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "as_new_name_definition_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    // AS and = are distinct token types, so trying AS first does not change which input is
    // accepted.
    r = AseGeneratedParserUtil.consumeToken(b, ASE_AS);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_OP_EQ);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // at server_reference
  static boolean at_server_clause(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "at_server_clause")) return false;
    // The AT keyword is checked before any marker is made, so callers that make this clause
    // optional pay almost nothing when it is absent.
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_AT)) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_AT);
    // The pin is on AT: "AT" followed by something that is not a server name still returns true,
    // with the missing reference reported. The AT therefore stays in this clause instead of being
    // re-read by the next rule.
    p = r; // pin = 1
    // The clause itself gets no node type, so only the server reference node appears in the tree
    // under the enclosing statement.
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, Extra.ASE_SERVER_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // begin tran_or_transaction [tx_ref_condition transaction_reference]
  public static boolean begin_transaction_statement(PsiBuilder b, int l) {
    // BEGIN TRAN or BEGIN TRANSACTION, with an optional transaction reference, producing
    // ASE_BEGIN_TRANSACTION_STATEMENT. A bare BEGIN fails here with the builder restored, because
    // the transaction keyword is required before the pin.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "begin_transaction_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_BEGIN)) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_BEGIN);
    r = r && tran_or_transaction(b, l + 1);
    // The pin comes after the transaction keyword: once "BEGIN TRAN" has been read, the statement
    // node is kept even if the optional tail reports problems.
    p = r; // pin = 2
    r = r && begin_transaction_statement_2(b, l + 1);
    // This exit both creates the statement node and applies the pin. With r false but p true, the
    // node survives and the caller still gets true.
    AseGeneratedParserUtil.exit_section_(b, l, m, ASE_BEGIN_TRANSACTION_STATEMENT, r, p, null);
    return r || p;
  }

  // [tx_ref_condition transaction_reference]
  private static boolean begin_transaction_statement_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "begin_transaction_statement_2")) return false;
    // The optional group's result is ignored on purpose. When the group fails, its own section has
    // already rolled it back.
    begin_transaction_statement_2_0(b, l + 1);
    return true;
  }

  // tx_ref_condition transaction_reference
  private static boolean begin_transaction_statement_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "begin_transaction_statement_2_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    // tx_ref_condition has to succeed before the transaction name is read. If either step fails,
    // this section rolls back to where it started and the optional group is treated as absent.
    r = tx_ref_condition(b, l + 1);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, Extra.ASE_TRANSACTION_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // checkpoint [all | statement_recover database_reference (comma database_reference)*]
  public static boolean checkpoint_statement(PsiBuilder b, int l) {
    // CHECKPOINT alone, CHECKPOINT ALL, or CHECKPOINT with database names, producing
    // ASE_CHECKPOINT_STATEMENT. There is no pin, but the tail is optional, so unexpected text
    // after CHECKPOINT leaves the statement matched as a bare CHECKPOINT and the text unconsumed.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_CHECKPOINT)) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_CHECKPOINT);
    // checkpoint_statement_1 always returns true, so r here only reflects whether the CHECKPOINT
    // keyword was consumed.
    r = r && checkpoint_statement_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, ASE_CHECKPOINT_STATEMENT, r);
    return r;
  }

  // [all | statement_recover database_reference (comma database_reference)*]
  private static boolean checkpoint_statement_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_statement_1")) return false;
    checkpoint_statement_1_0(b, l + 1);
    return true;
  }

  // all | statement_recover database_reference (comma database_reference)*
  private static boolean checkpoint_statement_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_statement_1_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    // ALL is tried before the name list, so "CHECKPOINT ALL" never reads ALL as a database name.
    r = AseGeneratedParserUtil.consumeToken(b, ASE_ALL);
    if (!r) r = checkpoint_statement_1_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // statement_recover database_reference (comma database_reference)*
  private static boolean checkpoint_statement_1_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_statement_1_0_1")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The name list is gated by AseGeneratedParser.statement_recover. After the gate it needs at
    // least one catalog reference, and further references follow after commas.
    r = AseGeneratedParser.statement_recover(b, l + 1);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    r = r && checkpoint_statement_1_0_1_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (comma database_reference)*
  private static boolean checkpoint_statement_1_0_1_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_statement_1_0_1_2")) return false;
    while (true) {
      int c = AseGeneratedParserUtil.current_position_(b);
      if (!checkpoint_statement_1_0_1_2_0(b, l + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "checkpoint_statement_1_0_1_2", c)) break;
    }
    return true;
  }

  // comma database_reference
  private static boolean checkpoint_statement_1_0_1_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "checkpoint_statement_1_0_1_2_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_COMMA);
    // Each extra database after a comma is a catalog reference. A comma without a name fails this
    // pair, and the loop above stops with the comma left unconsumed.
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // close cursor_reference
  public static boolean close_statement(PsiBuilder b, int l) {
    // CLOSE followed by a cursor reference, producing ASE_CLOSE_STATEMENT. Without a pin, CLOSE
    // alone fails and is rolled back. The CLOSE ON ENDTRAN set option is read elsewhere, through
    // parseTokens in standard_on_off_property.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "close_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_CLOSE)) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_CLOSE);
    // The cursor name is required here. If it is missing, r is false and the simple exit rolls
    // back the CLOSE keyword as well.
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, ASE_CLOSE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // commit [transaction | tran | work] [tx_ref_condition transaction_reference]
  public static boolean commit_statement(PsiBuilder b, int l) {
    // COMMIT with an optional TRANSACTION, TRAN or WORK and an optional transaction reference,
    // producing ASE_COMMIT_STATEMENT.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "commit_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_COMMIT)) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 0, null);
    boolean r, p;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_COMMIT);
    r = r && commit_statement_1(b, l + 1);
    // commit_statement_1 is optional and always returns true, so p becomes true as soon as COMMIT
    // is consumed. In effect the statement is committed to from its first keyword.
    p = r; // pin = 2
    r = r && commit_statement_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, ASE_COMMIT_STATEMENT, r, p, null);
    return r || p;
  }

  // [transaction | tran | work]
  private static boolean commit_statement_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_1")) return false;
    commit_statement_1_0(b, l + 1);
    return true;
  }

  // transaction | tran | work
  private static boolean commit_statement_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_1_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    // These are three distinct keywords tried in the order TRANSACTION, TRAN, WORK. If none is
    // present the group fails harmlessly and the optional wrapper returns true.
    r = AseGeneratedParserUtil.consumeToken(b, ASE_TRANSACTION);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_TRAN);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_WORK);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // [tx_ref_condition transaction_reference]
  private static boolean commit_statement_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2")) return false;
    commit_statement_2_0(b, l + 1);
    return true;
  }

  // tx_ref_condition transaction_reference
  private static boolean commit_statement_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "commit_statement_2_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = tx_ref_condition(b, l + 1);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, Extra.ASE_TRANSACTION_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // connect [to !ase server_reference | jdbc_option+]
  public static boolean connect_to_statement(PsiBuilder b, int l) {
    // CONNECT, optionally followed by "TO server" or by a run of JDBC-style options, producing
    // ASE_CONNECT_TO_STATEMENT. A bare CONNECT is accepted because the tail is optional.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "connect_to_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_CONNECT)) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_CONNECT);
    r = r && connect_to_statement_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, ASE_CONNECT_TO_STATEMENT, r);
    return r;
  }

  // [to !ase server_reference | jdbc_option+]
  private static boolean connect_to_statement_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "connect_to_statement_1")) return false;
    connect_to_statement_1_0(b, l + 1);
    return true;
  }

  // to !ase server_reference | jdbc_option+
  private static boolean connect_to_statement_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "connect_to_statement_1_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The "TO server" form is tried first. For CONNECT TO ASE 'url', it consumes TO, the negative
    // check sees ASE and fails, and the section rolls back to before TO. jdbc_option+ then reads
    // TO ASE 'url' through jdbc_option_0.
    r = connect_to_statement_1_0_0(b, l + 1);
    if (!r) r = connect_to_statement_1_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // to !ase server_reference
  private static boolean connect_to_statement_1_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "connect_to_statement_1_0_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_TO);
    // The negative check runs between TO and the server name, so ASE itself is never taken as a
    // server reference.
    r = r && connect_to_statement_1_0_0_1(b, l + 1);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, Extra.ASE_SERVER_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // !ASE
  private static boolean connect_to_statement_1_0_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "connect_to_statement_1_0_0_1")) return false;
    // Modifier 16 is the value of _NOT_, the same modifier used by name in reorg_tail_0_2_0_1_0.
    // The section is a negative lookahead, and anything it consumes is always undone on exit.
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, 16, null);
    boolean r;
    // This succeeds exactly when ASE is not next. When ASE is next, consumeToken takes it and r
    // becomes false, and exit_section_ restores the builder in both cases.
    r = !AseGeneratedParserUtil.consumeToken(b, ASE_ASE);
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // jdbc_option+
  private static boolean connect_to_statement_1_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "connect_to_statement_1_0_1")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    // This is one-or-more: the first option is required, and further options are read until one
    // fails or a pass makes no progress.
    r = jdbc_option(b, l + 1);
    // The loop only runs when the first option matched. If it did not, r stays false and the
    // simple exit rolls the attempt back.
    while (r) {
      int c = AseGeneratedParserUtil.current_position_(b);
      if (!jdbc_option(b, l + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "connect_to_statement_1_0_1", c)) break;
    }
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // database_reference as_new_name_definition?
  static boolean database_mapping(PsiBuilder b, int l) {
    // A catalog reference, optionally renamed with AS or =. It is the element type of the database
    // list in MOUNT DATABASE and consumes nothing if the first reference fails.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "database_mapping")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    r = r && database_mapping_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // as_new_name_definition?
  private static boolean database_mapping_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "database_mapping_1")) return false;
    // The rename is optional, so its result is discarded. as_new_name_definition restores the
    // builder itself when it fails.
    as_new_name_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // mdy | dmy | ymd | ydm | myd | dym
  static boolean date_format(PsiBuilder b, int l) {
    // Accepts exactly one of six day, month and year orderings, as keyword tokens. SET DATEFORMAT
    // uses it through standard_set_10, and any other token fails the SET form.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "date_format")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, ASE_MDY);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_DMY);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_YMD);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_YDM);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_MYD);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_DYM);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (full | optimized | fast | null) [comma ...]
  static boolean dbcc_alloc_tail(PsiBuilder b, int l) {
    // Tail shared by INDEXALLOC and TABLEALLOC: a required mode keyword, then optionally a fix
    // option and, after that, a partition or number. For ", fast, nofix, 3" the mode is FAST, the
    // fix option is NOFIX and the last part is the number 3.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_alloc_tail")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = dbcc_alloc_tail_0(b, l + 1);
    r = r && dbcc_alloc_tail_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // full | optimized | fast | null
  private static boolean dbcc_alloc_tail_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_alloc_tail_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The four modes are distinct tokens. NULL is accepted in the mode position next to FULL,
    // OPTIMIZED and FAST.
    r = AseGeneratedParserUtil.consumeToken(b, ASE_FULL);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_OPTIMIZED);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_FAST);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_NULL);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // optional comma-led tail
  private static boolean dbcc_alloc_tail_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_alloc_tail_1")) return false;
    dbcc_alloc_tail_1_0(b, l + 1);
    return true;
  }

  // comma followed by the parts parsed in dbcc_alloc_tail_1_0_1 and dbcc_alloc_tail_1_0_2
  private static boolean dbcc_alloc_tail_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dbcc_alloc_tail_1_0")) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    // The comma and a fix option must both be present for this group to count. Otherwise the group
    // rolls back and the caller keeps only the mode.
    r = AseGeneratedParserUtil.consumeToken(b, ASE_COMMA);
    r = r && dbcc_alloc_tail_1_0_1(b, l + 1);
    r = r && dbcc_alloc_tail_1_0_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_FIX | ASE_NOFIX | ASE_NULL
  private static boolean dbcc_alloc_tail_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_alloc_tail_1_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_FIX);
    if (!r) r = consumeToken(b, ASE_NOFIX);
    // NULL is allowed in the fix position too, so the third, partition-or-number part can be
    // reached with the fix option left as NULL.
    if (!r) r = consumeToken(b, ASE_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_COMMA partition_or_number)?
  private static boolean dbcc_alloc_tail_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_alloc_tail_1_0_2")) return false;
    dbcc_alloc_tail_1_0_2_0(b, l + 1);
    return true;
  }

  // ASE_COMMA partition_or_number
  private static boolean dbcc_alloc_tail_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_alloc_tail_1_0_2_0")) return false;
    Marker m = enter_section_(b);
    // A comma without a partition or number after it fails this pair, and the comma goes back to
    // the builder.
    boolean r = consumeToken(b, ASE_COMMA);
    r = r && partition_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
  dbcc_statement
    : ASE_DBCC dbcc_tail
    ;
  */
  public static boolean dbcc_statement(PsiBuilder b, int l) {
    // DBCC followed by one of the command tails in dbcc_tail, producing ASE_DBCC_STATEMENT.
    if (!recursion_guard_(b, l, "dbcc_statement")) return false;
    if (!nextTokenIs(b, ASE_DBCC)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r = consumeToken(b, ASE_DBCC);
    // The pin is on DBCC: an unrecognised command after DBCC still leaves a DBCC statement node,
    // with an error, instead of making the statement fail.
    boolean p = r;
    r = r && dbcc_tail(b, l + 1);
    exit_section_(b, l, m, ASE_DBCC_STATEMENT, r, p, null);
    return r || p;
  }

  // Tries each DBCC command alternative in order: dbcc_tail_0 .. dbcc_tail_26,
  // with ASE_PRAVAILABLETEMPDBS, ASE_SERVERLIMITS, ASE_STACKUSED and ASE_QUORUM as plain keywords
  static boolean dbcc_tail(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail")) return false;
    boolean r;
    // One simple section wraps the whole chain. Each multi-token alternative also has its own
    // section, so a failed alternative has restored the builder before the next one is tried.
    Marker m = enter_section_(b);
    r = dbcc_tail_0(b, l + 1);
    if (!r) r = dbcc_tail_1(b, l + 1);
    if (!r) r = dbcc_tail_2(b, l + 1);
    if (!r) r = dbcc_tail_3(b, l + 1);
    if (!r) r = dbcc_tail_4(b, l + 1);
    if (!r) r = dbcc_tail_5(b, l + 1);
    if (!r) r = dbcc_tail_6(b, l + 1);
    if (!r) r = dbcc_tail_7(b, l + 1);
    if (!r) r = dbcc_tail_8(b, l + 1);
    if (!r) r = dbcc_tail_9(b, l + 1);
    if (!r) r = dbcc_tail_10(b, l + 1);
    if (!r) r = dbcc_tail_11(b, l + 1);
    if (!r) r = dbcc_tail_12(b, l + 1);
    if (!r) r = dbcc_tail_13(b, l + 1);
    if (!r) r = dbcc_tail_14(b, l + 1);
    // Some commands take no arguments. They are matched as single tokens directly in the chain, at
    // their place in the order.
    if (!r) r = consumeToken(b, ASE_PRAVAILABLETEMPDBS);
    if (!r) r = dbcc_tail_16(b, l + 1);
    if (!r) r = dbcc_tail_17(b, l + 1);
    if (!r) r = consumeToken(b, ASE_SERVERLIMITS);
    if (!r) r = consumeToken(b, ASE_STACKUSED);
    if (!r) r = dbcc_tail_20(b, l + 1);
    if (!r) r = dbcc_tail_21(b, l + 1);
    if (!r) r = dbcc_tail_22(b, l + 1);
    if (!r) r = dbcc_tail_23(b, l + 1);
    if (!r) r = dbcc_tail_24(b, l + 1);
    if (!r) r = consumeToken(b, ASE_QUORUM);
    if (!r) r = dbcc_tail_26(b, l + 1);
    // No node type is given, so the chosen command's tokens become direct children of the DBCC
    // statement node.
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_ADDTEMPDB ASE_LEFT_PAREN dbcc_tail_0_2 ASE_RIGHT_PAREN
  private static boolean dbcc_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_0")) return false;
    Marker m = enter_section_(b);
    // ADDTEMPDB needs parentheses around either a number or a database name. A missing parenthesis
    // fails the whole alternative.
    boolean r = consumeToken(b, ASE_ADDTEMPDB);
    r = r && consumeToken(b, ASE_LEFT_PAREN);
    r = r && dbcc_tail_0_2(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // number | reference
  private static boolean dbcc_tail_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_0_2")) return false;
    Marker m = enter_section_(b);
    // A number is tried before a catalog reference, so a numeric id is never read as a name.
    boolean r = parseNumber(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_CHECKALLOC dbcc_tail_1_1
  private static boolean dbcc_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_1")) return false;
    Marker m = enter_section_(b);
    // CHECKALLOC with an optional "(db [, fix | nofix])" group. Bare CHECKALLOC is accepted.
    boolean r = consumeToken(b, ASE_CHECKALLOC);
    r = r && dbcc_tail_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_1_1_0?
  private static boolean dbcc_tail_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_1_1")) return false;
    dbcc_tail_1_1_0(b, l + 1);
    return true;
  }

  // ASE_LEFT_PAREN reference dbcc_tail_1_1_0_2 ASE_RIGHT_PAREN
  private static boolean dbcc_tail_1_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_1_1_0")) return false;
    Marker m = enter_section_(b);
    // If any part inside the parentheses fails, the whole group rolls back and CHECKALLOC alone is
    // matched. The "(" is then left for the caller, which usually reports it.
    boolean r = consumeToken(b, ASE_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    r = r && dbcc_tail_1_1_0_2(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_1_1_0_2_0?
  private static boolean dbcc_tail_1_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_1_1_0_2")) return false;
    dbcc_tail_1_1_0_2_0(b, l + 1);
    return true;
  }

  // ASE_COMMA dbcc_tail_1_1_0_2_0_1
  private static boolean dbcc_tail_1_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_1_1_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    r = r && dbcc_tail_1_1_0_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_FIX | ASE_NOFIX
  private static boolean dbcc_tail_1_1_0_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_1_1_0_2_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_FIX);
    if (!r) r = consumeToken(b, ASE_NOFIX);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_CHECKCATALOG dbcc_tail_2_1
  private static boolean dbcc_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_2")) return false;
    Marker m = enter_section_(b);
    // CHECKCATALOG with an optional "(db [, fix])" group. Unlike CHECKALLOC, only FIX may follow
    // the comma.
    boolean r = consumeToken(b, ASE_CHECKCATALOG);
    r = r && dbcc_tail_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_2_1_0?
  private static boolean dbcc_tail_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_2_1")) return false;
    dbcc_tail_2_1_0(b, l + 1);
    return true;
  }

  // ASE_LEFT_PAREN reference dbcc_tail_2_1_0_2 ASE_RIGHT_PAREN
  private static boolean dbcc_tail_2_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_2_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    r = r && dbcc_tail_2_1_0_2(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_2_1_0_2_0?
  private static boolean dbcc_tail_2_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_2_1_0_2")) return false;
    dbcc_tail_2_1_0_2_0(b, l + 1);
    return true;
  }

  // ASE_COMMA ASE_FIX
  private static boolean dbcc_tail_2_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_2_1_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    // Both tokens are required. A comma followed by anything else rolls back, and the closing
    // parenthesis check in dbcc_tail_2_1_0 then fails on the comma.
    r = r && consumeToken(b, ASE_FIX);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_CHECKDB dbcc_tail_3_1
  private static boolean dbcc_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_3")) return false;
    Marker m = enter_section_(b);
    // CHECKDB with an optional "(db [, skip_ncindex])" group.
    boolean r = consumeToken(b, ASE_CHECKDB);
    r = r && dbcc_tail_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_3_1_0?
  private static boolean dbcc_tail_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_3_1")) return false;
    dbcc_tail_3_1_0(b, l + 1);
    return true;
  }

  // ASE_LEFT_PAREN reference dbcc_tail_3_1_0_2 ASE_RIGHT_PAREN
  private static boolean dbcc_tail_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_3_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    r = r && dbcc_tail_3_1_0_2(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_3_1_0_2_0?
  private static boolean dbcc_tail_3_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_3_1_0_2")) return false;
    dbcc_tail_3_1_0_2_0(b, l + 1);
    return true;
  }

  // ASE_COMMA ASE_SKIP_NCINDEX
  private static boolean dbcc_tail_3_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_3_1_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    // SKIP_NCINDEX is the only option accepted after the comma in CHECKDB.
    r = r && consumeToken(b, ASE_SKIP_NCINDEX);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_CHECKINDEX dbcc_tail_4_1
  private static boolean dbcc_tail_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_4")) return false;
    Marker m = enter_section_(b);
    // CHECKINDEX with an optional "(table or id, index id [, bottom_up [, partition]])" group.
    boolean r = consumeToken(b, ASE_CHECKINDEX);
    r = r && dbcc_tail_4_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_4_1_0?
  private static boolean dbcc_tail_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_4_1")) return false;
    dbcc_tail_4_1_0(b, l + 1);
    return true;
  }

  // ASE_LEFT_PAREN table_or_number ASE_COMMA number dbcc_tail_4_1_0_4 ASE_RIGHT_PAREN
  private static boolean dbcc_tail_4_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_4_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_LEFT_PAREN);
    // table_or_number tries a number first, so in "(123, 2)" 123 is an object id, and in "(t, 2)"
    // t is a table reference.
    r = r && table_or_number(b, l + 1);
    r = r && consumeToken(b, ASE_COMMA);
    r = r && parseNumber(b, l + 1);
    r = r && dbcc_tail_4_1_0_4(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_4_1_0_4_0?
  private static boolean dbcc_tail_4_1_0_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_4_1_0_4")) return false;
    dbcc_tail_4_1_0_4_0(b, l + 1);
    return true;
  }

  // ASE_COMMA ASE_BOTTOM_UP dbcc_tail_4_1_0_4_0_2
  private static boolean dbcc_tail_4_1_0_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_4_1_0_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    // BOTTOM_UP is the only option accepted in the third position. A partition or number may
    // follow it only after another comma.
    r = r && consumeToken(b, ASE_BOTTOM_UP);
    r = r && dbcc_tail_4_1_0_4_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_4_1_0_4_0_2_0?
  private static boolean dbcc_tail_4_1_0_4_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_4_1_0_4_0_2")) return false;
    dbcc_tail_4_1_0_4_0_2_0(b, l + 1);
    return true;
  }

  // ASE_COMMA partition_or_number
  private static boolean dbcc_tail_4_1_0_4_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_4_1_0_4_0_2_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    r = r && partition_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_CHECKSTORAGE dbcc_tail_5_1
  private static boolean dbcc_tail_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_5")) return false;
    Marker m = enter_section_(b);
    // CHECKSTORAGE with an optional "(db)" group holding exactly one database name.
    boolean r = consumeToken(b, ASE_CHECKSTORAGE);
    r = r && dbcc_tail_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_5_1_0?
  private static boolean dbcc_tail_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_5_1")) return false;
    dbcc_tail_5_1_0(b, l + 1);
    return true;
  }

  // ASE_LEFT_PAREN reference ASE_RIGHT_PAREN
  private static boolean dbcc_tail_5_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_5_1_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_CHECKTABLE ASE_LEFT_PAREN table_or_number dbcc_tail_6_3 ASE_RIGHT_PAREN
  private static boolean dbcc_tail_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_6")) return false;
    Marker m = enter_section_(b);
    // CHECKTABLE requires parentheses, unlike CHECKALLOC, CHECKCATALOG and CHECKDB, where the
    // argument group is optional.
    boolean r = consumeToken(b, ASE_CHECKTABLE);
    r = r && consumeToken(b, ASE_LEFT_PAREN);
    r = r && table_or_number(b, l + 1);
    // An optional ", option [, partition]" part inside the parentheses. If it fails, the closing
    // parenthesis is checked right after the table.
    r = r && dbcc_tail_6_3(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // dbcc_tail_6_3_0?
  private static boolean dbcc_tail_6_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_6_3")) return false;
    dbcc_tail_6_3_0(b, l + 1);
    return true;
  }

  // ASE_COMMA dbcc_tail_6_3_0_1 dbcc_tail_6_3_0_2
  private static boolean dbcc_tail_6_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_6_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    // The option is required once the comma is read, while the partition part after it is
    // optional.
    r = r && dbcc_tail_6_3_0_1(b, l + 1);
    r = r && dbcc_tail_6_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Parser rules for DBCC tail clauses.
   */
  /* ********************************************************** */
  // SKIP_NCINDEX | FIX_SPACEBITS | CHECK SPACEBITS | BOTTOM_UP | NULL
  private static boolean dbcc_tail_6_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_6_3_0_1")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // Five option forms. CHECK SPACEBITS is two tokens read together, and NULL fills the slot when
    // only a partition is wanted.
    boolean r = consumeToken(b, ASE_SKIP_NCINDEX);
    if (!r) r = consumeToken(b, ASE_FIX_SPACEBITS);
    // parseTokens with pin 0 is all or nothing: a CHECK not followed by SPACEBITS is restored
    // instead of leaving CHECK consumed.
    if (!r) r = parseTokens(b, 0, new IElementType[]{ASE_CHECK, ASE_SPACEBITS});
    if (!r) r = consumeToken(b, ASE_BOTTOM_UP);
    if (!r) r = consumeToken(b, ASE_NULL);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // (COMMA partition_or_number)?
  private static boolean dbcc_tail_6_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_6_3_0_2")) return false;
    dbcc_tail_6_3_0_2_0(b, l + 1);
    return true;
  }

  // COMMA partition_or_number
  private static boolean dbcc_tail_6_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_6_3_0_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    r = r && partition_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // CHECKVERIFY (LEFT_PAREN catalog_reference (COMMA table_reference (COMMA IGNORE_EXCLUSIONS)?)? RIGHT_PAREN)?
  private static boolean dbcc_tail_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_7")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // CHECKVERIFY with an optional "(db [, table [, ignore_exclusions]])" group. Each inner part
    // is only read if the one before it was.
    boolean r = consumeToken(b, ASE_CHECKVERIFY);
    r = r && dbcc_tail_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (LEFT_PAREN catalog_reference (COMMA table_reference (COMMA IGNORE_EXCLUSIONS)?)? RIGHT_PAREN)?
  private static boolean dbcc_tail_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_7_1")) return false;
    dbcc_tail_7_1_0(b, l + 1);
    return true;
  }

  // LEFT_PAREN catalog_reference (COMMA table_reference (COMMA IGNORE_EXCLUSIONS)?)? RIGHT_PAREN
  private static boolean dbcc_tail_7_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_7_1_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    r = r && dbcc_tail_7_1_0_2(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA table_reference (COMMA IGNORE_EXCLUSIONS)?)?
  private static boolean dbcc_tail_7_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_7_1_0_2")) return false;
    dbcc_tail_7_1_0_2_0(b, l + 1);
    return true;
  }

  // COMMA table_reference (COMMA IGNORE_EXCLUSIONS)?
  private static boolean dbcc_tail_7_1_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_7_1_0_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    // The second argument is a table reference, not table_or_number, so a numeric object id is not
    // accepted in this position.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && dbcc_tail_7_1_0_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA IGNORE_EXCLUSIONS)?
  private static boolean dbcc_tail_7_1_0_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_7_1_0_2_0_2")) return false;
    dbcc_tail_7_1_0_2_0_2_0(b, l + 1);
    return true;
  }

  // COMMA IGNORE_EXCLUSIONS
  private static boolean dbcc_tail_7_1_0_2_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_7_1_0_2_0_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    r = r && consumeToken(b, ASE_IGNORE_EXCLUSIONS);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // COMPLETE_XACT LEFT_PAREN (string | transaction_reference) (COMMA string (COMMA string)?)? RIGHT_PAREN
  private static boolean dbcc_tail_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_8")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // COMPLETE_XACT "(" transaction, then up to two more strings, ")". For COMPLETE_XACT('x',
    // 'commit'), 'x' is read by dbcc_tail_8_2 and ", 'commit'" by the optional group.
    boolean r = consumeToken(b, ASE_COMPLETE_XACT);
    r = r && consumeToken(b, ASE_LEFT_PAREN);
    r = r && dbcc_tail_8_2(b, l + 1);
    r = r && dbcc_tail_8_3(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | transaction_reference
  private static boolean dbcc_tail_8_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_8_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // A string literal is tried before a transaction reference, so a quoted transaction name stays
    // a plain string node.
    boolean r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, AseElementTypes.Extra.ASE_TRANSACTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA string (COMMA string)?)?
  private static boolean dbcc_tail_8_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_8_3")) return false;
    dbcc_tail_8_3_0(b, l + 1);
    return true;
  }

  // COMMA string (COMMA string)?
  private static boolean dbcc_tail_8_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_8_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // The optional tail is one or two more strings, each after a comma. A second string can only
    // appear if the first one did.
    boolean r = consumeToken(b, ASE_COMMA);
    r = r && parseString(b, l + 1);
    r = r && dbcc_tail_8_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA string)?
  private static boolean dbcc_tail_8_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_8_3_0_2")) return false;
    dbcc_tail_8_3_0_2_0(b, l + 1);
    return true;
  }

  // COMMA string
  private static boolean dbcc_tail_8_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_8_3_0_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // FORGET_XACT LEFT_PAREN (string | transaction_reference) RIGHT_PAREN
  private static boolean dbcc_tail_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_9")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // FORGET_XACT takes exactly one argument, either a string or a transaction reference, in
    // parentheses.
    boolean r = consumeToken(b, ASE_FORGET_XACT);
    r = r && consumeToken(b, ASE_LEFT_PAREN);
    r = r && dbcc_tail_9_2(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | transaction_reference
  private static boolean dbcc_tail_9_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_9_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = parseString(b, l + 1);
    if (!r) r = parseReference(b, l + 1, AseElementTypes.Extra.ASE_TRANSACTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DBREPAIR LEFT_PAREN catalog_reference COMMA DROPDB RIGHT_PAREN
  private static boolean dbcc_tail_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_10")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // DBREPAIR(db, DROPDB) is the only form accepted. The second argument is fixed to the DROPDB
    // keyword.
    boolean r = consumeToken(b, ASE_DBREPAIR);
    r = r && consumeToken(b, ASE_LEFT_PAREN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    r = r && consumeToken(b, ASE_COMMA);
    // Any keyword other than DROPDB after the comma fails the whole alternative.
    r = r && consumeToken(b, ASE_DROPDB);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ENGINE LEFT_PAREN (OFFLINE COMMA (number)? | string) RIGHT_PAREN
  private static boolean dbcc_tail_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_11")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // ENGINE takes either OFFLINE, a comma and an optional number, or a string, in parentheses.
    boolean r = consumeToken(b, ASE_ENGINE);
    r = r && consumeToken(b, ASE_LEFT_PAREN);
    r = r && dbcc_tail_11_2(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // OFFLINE COMMA (number)? | string
  private static boolean dbcc_tail_11_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_11_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // The OFFLINE form is tried first. If it fails, the builder is back at the first token inside
    // the parentheses for the string attempt.
    boolean r = dbcc_tail_11_2_0(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // OFFLINE COMMA (number)?
  private static boolean dbcc_tail_11_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_11_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // The comma after OFFLINE is required even when no number follows. ENGINE(OFFLINE, 2) and
    // ENGINE(OFFLINE,) match this branch, and ENGINE(OFFLINE) does not.
    boolean r = consumeToken(b, ASE_OFFLINE);
    r = r && consumeToken(b, ASE_COMMA);
    r = r && dbcc_tail_11_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (number)?
  private static boolean dbcc_tail_11_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_11_2_0_2")) return false;
    // The result is ignored because the number is optional. A non-number here is left for the
    // closing parenthesis check.
    parseNumber(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // FIX_TEXT LEFT_PAREN table_or_number RIGHT_PAREN
  private static boolean dbcc_tail_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_12")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // FIX_TEXT with one parenthesised table or numeric id.
    boolean r = consumeToken(b, ASE_FIX_TEXT);
    r = r && consumeToken(b, ASE_LEFT_PAREN);
    r = r && table_or_number(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // INDEXALLOC LEFT_PAREN table_or_number COMMA number (COMMA dbcc_alloc_tail)? RIGHT_PAREN
  private static boolean dbcc_tail_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_13")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // INDEXALLOC "(" table or id "," index id ["," alloc tail] ")". For indexalloc(t, 2, full),
    // the alloc tail reads FULL.
    boolean r = consumeToken(b, ASE_INDEXALLOC);
    r = r && consumeToken(b, ASE_LEFT_PAREN);
    r = r && table_or_number(b, l + 1);
    r = r && consumeToken(b, ASE_COMMA);
    r = r && parseNumber(b, l + 1);
    // A comma without a valid alloc tail rolls back, and the closing parenthesis check then fails
    // on that comma.
    r = r && dbcc_tail_13_5(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA dbcc_alloc_tail)?
  private static boolean dbcc_tail_13_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_13_5")) return false;
    dbcc_tail_13_5_0(b, l + 1);
    return true;
  }

  // COMMA dbcc_alloc_tail
  private static boolean dbcc_tail_13_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_13_5_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    r = r && dbcc_alloc_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // MONITOR LEFT_PAREN (INCREMENT | DECREMENT | RESET) COMMA string RIGHT_PAREN
  private static boolean dbcc_tail_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_14")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // MONITOR "(" INCREMENT | DECREMENT | RESET "," string ")". All parts are required.
    boolean r = consumeToken(b, ASE_MONITOR);
    r = r && consumeToken(b, ASE_LEFT_PAREN);
    r = r && dbcc_tail_14_2(b, l + 1);
    r = r && consumeToken(b, ASE_COMMA);
    r = r && parseString(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // INCREMENT | DECREMENT | RESET
  private static boolean dbcc_tail_14_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_14_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_INCREMENT);
    if (!r) r = consumeToken(b, ASE_DECREMENT);
    if (!r) r = consumeToken(b, ASE_RESET);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // REBUILD_TEXT LEFT_PAREN (string | table_or_number) (COMMA column_short_reference (COMMA number (dbcc_tail_16_3_0_2_0_2_0)?)?)? RIGHT_PAREN
  private static boolean dbcc_tail_16(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_16")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // REBUILD_TEXT with a string or a table or id, then optionally a column, a number and a
    // partition. Each optional level needs the one before it.
    boolean r = consumeToken(b, ASE_REBUILD_TEXT);
    r = r && consumeToken(b, ASE_LEFT_PAREN);
    r = r && dbcc_tail_16_2(b, l + 1);
    r = r && dbcc_tail_16_3(b, l + 1);
    r = r && consumeToken(b, ASE_RIGHT_PAREN);
    exit_section_(b, m, null, r);
    return r;
  }

  // string | table_or_number
  private static boolean dbcc_tail_16_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_16_2")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    // A string comes first: a quoted argument is kept as a string, and otherwise a number or table
    // reference is tried.
    boolean r = parseString(b, l + 1);
    if (!r) r = table_or_number(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA column_short_reference (COMMA number (dbcc_tail_16_3_0_2_0_2_0)?)?)?
  private static boolean dbcc_tail_16_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_16_3")) return false;
    dbcc_tail_16_3_0(b, l + 1);
    return true;
  }

  // COMMA column_short_reference (COMMA number (dbcc_tail_16_3_0_2_0_2_0)?)?
  private static boolean dbcc_tail_16_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_16_3_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    // The column is read as a short column reference, not a full column reference.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_SHORT_REFERENCE);
    r = r && dbcc_tail_16_3_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (COMMA number (dbcc_tail_16_3_0_2_0_2_0)?)?
  private static boolean dbcc_tail_16_3_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_16_3_0_2")) return false;
    dbcc_tail_16_3_0_2_0(b, l + 1);
    return true;
  }

  // COMMA number (dbcc_tail_16_3_0_2_0_2_0)?
  private static boolean dbcc_tail_16_3_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_16_3_0_2_0")) return false;
    PsiBuilder.Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    r = r && parseNumber(b, l + 1);
    // The nested optional part after the number may add ", partition or number".
    r = r && dbcc_tail_16_3_0_2_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (dbcc_tail_16_3_0_2_0_2_0)?
  private static boolean dbcc_tail_16_3_0_2_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "dbcc_tail_16_3_0_2_0_2")) return false;
    dbcc_tail_16_3_0_2_0_2_0(b, l + 1);
    return true;
  }

  /**
   * The innermost optional piece of REBUILD_TEXT: a comma, then a partition or number. Starting
   * result_ at true makes every step a plain && chain that stops at the first failure.
   */
  private static boolean dbcc_tail_16_3_0_2_0_2_0(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_16_3_0_2_0_2_0")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    result_ = result_ && partition_or_number(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  /**
   * REINDEX "(" table or id ")".
   */
  private static boolean dbcc_tail_17(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_17")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_REINDEX);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_LEFT_PAREN);
    result_ = result_ && table_or_number(psiBuilder_, level_ + 1);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_RIGHT_PAREN);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  /**
   * TABLEALLOC "(" table or id ["," alloc tail] ")". It shares dbcc_alloc_tail with INDEXALLOC, so
   * both accept the same modes and fix options.
   */
  private static boolean dbcc_tail_20(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_20")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_TABLEALLOC);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_LEFT_PAREN);
    result_ = result_ && table_or_number(psiBuilder_, level_ + 1);
    result_ = result_ && dbcc_tail_20_3(psiBuilder_, level_ + 1);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_RIGHT_PAREN);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // (COMMA dbcc_alloc_tail)?
  private static boolean dbcc_tail_20_3(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_20_3")) return false;
    dbcc_tail_20_3_0(psiBuilder_, level_ + 1);
    return true;
  }

  // COMMA dbcc_alloc_tail
  private static boolean dbcc_tail_20_3_0(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_20_3_0")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    // The alloc tail must follow the comma. If it does not match, this pair rolls back and the
    // comma is left for the closing parenthesis check.
    result_ = result_ && dbcc_alloc_tail(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  /**
   * TRACEON or TRACEOFF followed directly by a simple expression. This rule consumes no
   * parentheses itself, so any parentheses around the flags are left to the expression parser.
   */
  private static boolean dbcc_tail_21(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_21")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && dbcc_tail_21_0(psiBuilder_, level_ + 1);
    // The third argument, 3, is passed to the expression parser as it stands. It is the only call
    // in this class that passes 3 instead of 0.
    result_ = result_ && AseGeneratedParserUtil.parseSimpleExpression(psiBuilder_, level_ + 1, 3);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  private static boolean dbcc_tail_21_0(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_21_0")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_TRACEON);
    if (!result_) result_ = AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_TRACEOFF);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  /**
   * TUNE "(" option ")". The option forms are the alternatives in dbcc_tune_option.
   */
  private static boolean dbcc_tail_22(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_22")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_TUNE);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_LEFT_PAREN);
    result_ = result_ && dbcc_tune_option(psiBuilder_, level_ + 1);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_RIGHT_PAREN);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  /**
   * NODETRACEON or NODETRACEOFF followed by one parenthesised number.
   */
  private static boolean dbcc_tail_23(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_23")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && dbcc_tail_23_0(psiBuilder_, level_ + 1);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_LEFT_PAREN);
    result_ = result_ && AseGeneratedParserUtil.parseNumber(psiBuilder_, level_ + 1);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_RIGHT_PAREN);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  private static boolean dbcc_tail_23_0(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_23_0")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_NODETRACEON);
    if (!result_) result_ = AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_NODETRACEOFF);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  /**
   * SET_SCOPE_IN_CLUSTER "(" string ")".
   */
  private static boolean dbcc_tail_24(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_24")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_SET_SCOPE_IN_CLUSTER);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_LEFT_PAREN);
    result_ = result_ && AseGeneratedParserUtil.parseString(psiBuilder_, level_ + 1);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_RIGHT_PAREN);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  /**
   * UPGRADE_OBJECT with an optional "(db or id [, name [, name]])" group. Bare UPGRADE_OBJECT is
   * accepted.
   */
  private static boolean dbcc_tail_26(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_26")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_UPGRADE_OBJECT);
    result_ = result_ && dbcc_tail_26_1(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // dbcc_tail_26_1_0?
  private static boolean dbcc_tail_26_1(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_26_1")) return false;
    dbcc_tail_26_1_0(psiBuilder_, level_ + 1);
    return true;
  }

  // LEFT_PAREN dbcc_tail_26_1_0_1 dbcc_tail_26_1_0_2 RIGHT_PAREN
  private static boolean dbcc_tail_26_1_0(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_26_1_0")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_LEFT_PAREN);
    result_ = result_ && dbcc_tail_26_1_0_1(psiBuilder_, level_ + 1);
    result_ = result_ && dbcc_tail_26_1_0_2(psiBuilder_, level_ + 1);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_RIGHT_PAREN);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // number|catalog_reference
  private static boolean dbcc_tail_26_1_0_1(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_26_1_0_1")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = AseGeneratedParserUtil.parseNumber(psiBuilder_, level_ + 1);
    // A number is tried first, then a catalog reference.
    if (!result_) result_ = AseGeneratedParserUtil.parseReference(psiBuilder_, level_ + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // dbcc_tail_26_1_0_2_0?
  private static boolean dbcc_tail_26_1_0_2(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_26_1_0_2")) return false;
    dbcc_tail_26_1_0_2_0(psiBuilder_, level_ + 1);
    return true;
  }

  // COMMA string_id dbcc_tail_26_1_0_2_0_2
  private static boolean dbcc_tail_26_1_0_2_0(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_26_1_0_2_0")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    // The names after the commas are read by AseGeneratedParser.string_id, the same rule
    // dump_device uses.
    result_ = result_ && AseGeneratedParser.string_id(psiBuilder_, level_ + 1);
    result_ = result_ && dbcc_tail_26_1_0_2_0_2(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // dbcc_tail_26_1_0_2_0_2_0?
  private static boolean dbcc_tail_26_1_0_2_0_2(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_26_1_0_2_0_2")) return false;
    dbcc_tail_26_1_0_2_0_2_0(psiBuilder_, level_ + 1);
    return true;
  }

  // COMMA string_id
  private static boolean dbcc_tail_26_1_0_2_0_2_0(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tail_26_1_0_2_0_2_0")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    result_ = result_ && AseGeneratedParser.string_id(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // dbcc_tune_option_0 |
  //     dbcc_tune_option_1 |
  //     dbcc_tune_option_2 |
  //     dbcc_tune_option_3 |
  //     dbcc_tune_option_4 |
  //     dbcc_tune_option_5 |
  //     dbcc_tune_option_6
  static boolean dbcc_tune_option(PsiBuilder psiBuilder_, int level_) {
    // Seven option forms, tried in order. Each starts with its own keyword, so at most one can get
    // past its first token.
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = dbcc_tune_option_0(psiBuilder_, level_ + 1);
    if (!result_) result_ = dbcc_tune_option_1(psiBuilder_, level_ + 1);
    if (!result_) result_ = dbcc_tune_option_2(psiBuilder_, level_ + 1);
    if (!result_) result_ = dbcc_tune_option_3(psiBuilder_, level_ + 1);
    if (!result_) result_ = dbcc_tune_option_4(psiBuilder_, level_ + 1);
    if (!result_) result_ = dbcc_tune_option_5(psiBuilder_, level_ + 1);
    if (!result_) result_ = dbcc_tune_option_6(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // ASCINSERTS COMMA dbcc_tune_option_0_2 COMMA table_reference
  private static boolean dbcc_tune_option_0(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option_0")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    // ASCINSERTS "," 0 or 1 "," table, with all five parts required.
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_ASCINSERTS);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    result_ = result_ && dbcc_tune_option_0_2(psiBuilder_, level_ + 1);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    result_ = result_ && AseGeneratedParserUtil.parseReference(psiBuilder_, level_ + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // 0|1
  private static boolean dbcc_tune_option_0_2(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option_0_2")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    // These are matched by token text, not by type, so only tokens spelled exactly 0 or 1 are
    // accepted. A 2 makes the whole option fail.
    boolean result_ = AseGeneratedParserUtil.consumeToken(psiBuilder_, "0");
    if (!result_) result_ = AseGeneratedParserUtil.consumeToken(psiBuilder_, "1");
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // CLEANUP COMMA dbcc_tune_option_1_2
  private static boolean dbcc_tune_option_1(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option_1")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    // CLEANUP "," 0 or 1.
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_CLEANUP);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    result_ = result_ && dbcc_tune_option_1_2(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // 0|1
  private static boolean dbcc_tune_option_1_2(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option_1_2")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = AseGeneratedParserUtil.consumeToken(psiBuilder_, "0");
    if (!result_) result_ = AseGeneratedParserUtil.consumeToken(psiBuilder_, "1");
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // CPUAFFINITY COMMA number dbcc_tune_option_2_3
  private static boolean dbcc_tune_option_2(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option_2")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    // CPUAFFINITY "," number "," ON or OFF. The on_off part, with its comma, is required.
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_CPUAFFINITY);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    result_ = result_ && AseGeneratedParserUtil.parseNumber(psiBuilder_, level_ + 1);
    result_ = result_ && dbcc_tune_option_2_3(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // COMMA on_off
  private static boolean dbcc_tune_option_2_3(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option_2_3")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    result_ = result_ && on_off(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // DES_GREEDYALLOC COMMA number COMMA IDENTIFIER COMMA on_off
  private static boolean dbcc_tune_option_3(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option_3")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    // DES_GREEDYALLOC "," number "," name "," ON or OFF.
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_DES_GREEDYALLOC);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    result_ = result_ && AseGeneratedParserUtil.parseNumber(psiBuilder_, level_ + 1);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    // The middle name is consumed as a bare identifier, not as a reference node.
    result_ = result_ && AseGeneratedParserUtil.consumeIdentifier(psiBuilder_, level_ + 1);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    result_ = result_ && on_off(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // DEVIOCHAR VDEVNO COMMA string
  private static boolean dbcc_tune_option_4(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option_4")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    // consumeTokens with pin 0 can leave DEVIOCHAR consumed when VDEVNO is missing. This section's
    // rollback on failure undoes that. The two keywords have no comma between them.
    result_ = result_ && AseGeneratedParserUtil.consumeTokens(psiBuilder_, 0, new IElementType[]{ASE_DEVIOCHAR, ASE_VDEVNO});
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    result_ = result_ && AseGeneratedParserUtil.parseString(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // DONEINPROC dbcc_tune_option_5_1
  private static boolean dbcc_tune_option_5(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option_5")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    // DONEINPROC is followed directly by 0 or 1, with no comma, unlike ASCINSERTS and CLEANUP.
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_DONEINPROC);
    result_ = result_ && dbcc_tune_option_5_1(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // 0|1
  private static boolean dbcc_tune_option_5_1(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option_5_1")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = AseGeneratedParserUtil.consumeToken(psiBuilder_, "0");
    if (!result_) result_ = AseGeneratedParserUtil.consumeToken(psiBuilder_, "1");
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  // MAXWRITEDES COMMA number
  private static boolean dbcc_tune_option_6(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "dbcc_tune_option_6")) return false;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_);
    boolean result_ = true;
    // MAXWRITEDES "," number.
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_MAXWRITEDES);
    result_ = result_ && AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_COMMA);
    result_ = result_ && AseGeneratedParserUtil.parseNumber(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, marker_, null, result_);
    return result_;
  }

  /* ********************************************************** */
  // DEALLOCATE CURSOR? cursor_reference
  public static boolean deallocate_cursor_statement(PsiBuilder psiBuilder_, int level_) {
    // DEALLOCATE [CURSOR] cursor, producing ASE_DEALLOCATE_CURSOR_STATEMENT.
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "deallocate_cursor_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(psiBuilder_, ASE_DEALLOCATE)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_, level_, 0, null);
    result_ = AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_DEALLOCATE);
    result_ = result_ && deallocate_cursor_statement_1(psiBuilder_, level_ + 1);
    // Because CURSOR is optional, this pin holds as soon as DEALLOCATE is consumed.
    // other_statement therefore tries the LOCATOR form first, or DEALLOCATE LOCATOR 5 would be
    // claimed here.
    pinned_ = result_; // pin = 2
    result_ = result_ && AseGeneratedParserUtil.parseReference(psiBuilder_, level_ + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, level_, marker_, ASE_DEALLOCATE_CURSOR_STATEMENT, result_, pinned_, null);
    return result_ || pinned_;
  }

  // CURSOR?
  private static boolean deallocate_cursor_statement_1(PsiBuilder psiBuilder_, int level_) {
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "deallocate_cursor_statement_1")) return false;
    // The result is ignored, so CURSOR is taken when present and the rule goes on either way.
    AseGeneratedParserUtil.consumeToken(psiBuilder_, ASE_CURSOR);
    return true;
  }

  /* ********************************************************** */
  // DEALLOCATE LOCATOR number
  public static boolean deallocate_locator_statement(PsiBuilder psiBuilder_, int level_) {
    // DEALLOCATE LOCATOR number, producing ASE_DEALLOCATE_LOCATOR_STATEMENT.
    if (!AseGeneratedParserUtil.recursion_guard_(psiBuilder_, level_, "deallocate_locator_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(psiBuilder_, ASE_DEALLOCATE)) return false;
    boolean result_, pinned_;
    PsiBuilder.Marker marker_ = AseGeneratedParserUtil.enter_section_(psiBuilder_, level_, 0, null);
    // With two tokens, pin index 2 is never reached inside consumeTokens, so it returns false
    // without an error when LOCATOR is missing. Tracing DEALLOCATE c1: DEALLOCATE is read, c1 is
    // not LOCATOR, false is returned, and the section restores DEALLOCATE for the cursor form.
    result_ = AseGeneratedParserUtil.consumeTokens(psiBuilder_, 2, new IElementType[]{ASE_DEALLOCATE, ASE_LOCATOR});
    // The statement pins only after both keywords, so DEALLOCATE LOCATOR without a number still
    // yields this node, with an error.
    pinned_ = result_; // pin = 2
    result_ = result_ && AseGeneratedParserUtil.parseNumber(psiBuilder_, level_ + 1);
    AseGeneratedParserUtil.exit_section_(psiBuilder_, level_, marker_, ASE_DEALLOCATE_LOCATOR_STATEMENT, result_, pinned_, null);
    return result_ || pinned_;
  }

   // This file is one section of the AseOtherParsing class, which holds Sybase ASE parser rules.
   // This section covers the delete statistics, density, device mapping, disconnect, disk init,
   // disk mirror and disk refit rules. It uses these members declared in other sections:
   //   public static boolean as_new_name_definition(PsiBuilder b, int l)
   //   static boolean true_false(PsiBuilder b, int l)
  /* ********************************************************** */
  // DELETE [SHARED] STATISTICS table_partition_opt_column_list
  public static boolean delete_statistics_statement(PsiBuilder b, int l) {
    // DELETE [SHARED] STATISTICS target, producing ASE_DELETE_STATISTICS_STATEMENT.
    if (!recursion_guard_(b, l, "delete_statistics_statement")) return false;
    if (!nextTokenIs(b, ASE_DELETE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ASE_DELETE);
    r = r && delete_statistics_statement_1(b, l + 1);
    // The pin holds only once STATISTICS has been read. A DELETE without STATISTICS fails here
    // with the builder restored, so the caller can try other rules on the same input.
    p = r;
    // The target is read by AseGeneratedParser.table_partition_opt_column_list.
    r = r && AseGeneratedParser.table_partition_opt_column_list(b, l + 1);
    exit_section_(b, l, m, ASE_DELETE_STATISTICS_STATEMENT, r, p, null);
    return r || p;
  }

  // [SHARED] STATISTICS
  private static boolean delete_statistics_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statistics_statement_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = delete_statistics_statement_1_0(b, l + 1);
    r = r && consumeToken(b, ASE_STATISTICS);
    exit_section_(b, m, null, r);
    return r;
  }

  // [SHARED]
  private static boolean delete_statistics_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "delete_statistics_statement_1_0")) return false;
    // The result is ignored, so SHARED is taken when present and skipped otherwise.
    consumeToken(b, ASE_SHARED);
    return true;
  }

  /* ********************************************************** */
  // 800 | 1600 | 6250 | 6666 | 10000 | 38000
  static boolean density_value(PsiBuilder b, int l) {
    // Matches one of six fixed numeric spellings by token text. Any other number, such as 7000,
    // fails, and so does the DENSITY option in general_dump_option_0.
    if (!recursion_guard_(b, l, "density_value")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The values are compared as text, not converted to numbers.
    r = consumeToken(b, "800");
    if (!r) r = consumeToken(b, "1600");
    if (!r) r = consumeToken(b, "6250");
    if (!r) r = consumeToken(b, "6666");
    if (!r) r = consumeToken(b, "10000");
    if (!r) r = consumeToken(b, "38000");
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // database_device_reference [as_new_name_definition]
  static boolean device_mapping(PsiBuilder b, int l) {
    // A database device reference, optionally renamed with AS or =, used for each entry of the
    // USING list in MOUNT.
    if (!recursion_guard_(b, l, "device_mapping")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The device reference is required. When it fails, the rename is never tried and the mapping
    // consumes nothing.
    r = parseReference(b, l + 1, AseElementTypes.Extra.ASE_DATABASE_DEVICE_REFERENCE);
    r = r && device_mapping_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [as_new_name_definition]
  private static boolean device_mapping_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "device_mapping_1")) return false;
    as_new_name_definition(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // DISCONNECT [(FROM ASE) | ALL | string]
  public static boolean disconnect_statement(PsiBuilder b, int l) {
    // DISCONNECT, optionally followed by FROM ASE, ALL or a string, producing
    // ASE_DISCONNECT_STATEMENT.
    if (!recursion_guard_(b, l, "disconnect_statement")) return false;
    if (!nextTokenIs(b, ASE_DISCONNECT)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DISCONNECT);
    r = r && disconnect_statement_1(b, l + 1);
    exit_section_(b, m, ASE_DISCONNECT_STATEMENT, r);
    return r;
  }

  // [(FROM ASE) | ALL | string]
  private static boolean disconnect_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disconnect_statement_1")) return false;
    disconnect_statement_1_0(b, l + 1);
    return true;
  }

  // (FROM ASE) | ALL | string
  private static boolean disconnect_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disconnect_statement_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FROM ASE must appear as a pair. parseTokens with pin 0 restores FROM if ASE does not follow.
    r = parseTokens(b, 0, ASE_FROM, ASE_ASE);
    if (!r) r = consumeToken(b, ASE_ALL);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // VDEVNO equal number_string | SKIP_ALLOC equal true_false | SIZE equal number_string | TYPE equal string | VSTART equal (number | string) | CNTRLTYPE equal number_string | DSYNC equal true_false | DIRECTIO equal true_false | INSTANCE equal string
  static boolean disk_init_option(PsiBuilder b, int l) {
    // Nine "KEYWORD = value" options, tried in order. Each begins with a different keyword, so the
    // order does not change which input matches.
    if (!recursion_guard_(b, l, "disk_init_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = disk_init_option_0(b, l + 1);
    if (!r) r = disk_init_option_1(b, l + 1);
    if (!r) r = disk_init_option_2(b, l + 1);
    if (!r) r = disk_init_option_3(b, l + 1);
    if (!r) r = disk_init_option_4(b, l + 1);
    if (!r) r = disk_init_option_5(b, l + 1);
    if (!r) r = disk_init_option_6(b, l + 1);
    if (!r) r = disk_init_option_7(b, l + 1);
    if (!r) r = disk_init_option_8(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VDEVNO equal number_string
  private static boolean disk_init_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_VDEVNO);
    r = r && consumeToken(b, ASE_OP_EQ);
    // The value is read by AseGeneratedParser.number_string. VDEVNO, SIZE and CNTRLTYPE all use
    // it.
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SKIP_ALLOC equal true_false
  private static boolean disk_init_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_SKIP_ALLOC);
    r = r && consumeToken(b, ASE_OP_EQ);
    // true_false accepts TRUE, FALSE or, as a last resort, any identifier.
    r = r && true_false(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SIZE equal number_string
  private static boolean disk_init_option_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_option_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_SIZE);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // TYPE equal string
  private static boolean disk_init_option_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_option_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TYPE);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // VSTART equal (number | string)
  private static boolean disk_init_option_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_option_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_VSTART);
    r = r && consumeToken(b, ASE_OP_EQ);
    // VSTART takes a number or a string, with the number tried first.
    r = r && disk_init_option_4_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number | string
  private static boolean disk_init_option_4_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_option_4_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseNumber(b, l + 1);
    if (!r) r = parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CNTRLTYPE equal number_string
  private static boolean disk_init_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CNTRLTYPE);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DSYNC equal true_false
  private static boolean disk_init_option_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_option_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DSYNC);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && true_false(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // DIRECTIO equal true_false
  private static boolean disk_init_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_option_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_DIRECTIO);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && true_false(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // INSTANCE equal string
  private static boolean disk_init_option_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_option_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_INSTANCE);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DISK INIT NAME equal database_device_reference comma PHYSNAME equal string (comma disk_init_option)*
  public static boolean disk_init_statement(PsiBuilder b, int l) {
    // DISK INIT NAME = device, PHYSNAME = string, then any number of ", option" items, producing
    // ASE_DISK_INIT_STATEMENT.
    if (!recursion_guard_(b, l, "disk_init_statement")) return false;
    if (!nextTokenIs(b, ASE_DISK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // consumeTokens with pin 2 commits once DISK INIT has been read, so a missing NAME is reported
    // but the call still returns true. For DISK MIRROR, the second token fails, nothing is pinned,
    // false is returned, and the section restores DISK for the MIRROR rule.
    r = consumeTokens(b, 2, ASE_DISK, ASE_INIT, ASE_NAME);
    // From here on, the statement node is kept whatever follows.
    p = r;
    // After the pin, every remaining part is still parsed. report_error_ records each missing
    // part, and r only tracks whether everything matched.
    r = r && report_error_(b, consumeToken(b, ASE_OP_EQ));
    // In p && report_error_(...) && r, the parser runs before r is looked at, so a missing "="
    // does not stop the device reference from being read.
    r = p && report_error_(b, parseReference(b, l + 1, AseElementTypes.Extra.ASE_DATABASE_DEVICE_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_COMMA)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_PHYSNAME)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_OP_EQ)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    // The option loop always returns true, so the last step cannot add an error of its own.
    r = p && disk_init_statement_9(b, l + 1) && r;
    // With pinned true, exit_section_ keeps ASE_DISK_INIT_STATEMENT even when r is false, and the
    // rule returns true.
    exit_section_(b, l, m, ASE_DISK_INIT_STATEMENT, r, p, null);
    return r || p;
  }

  // (comma disk_init_option)*
  private static boolean disk_init_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_statement_9")) return false;
    // The position is taken once before the loop and refreshed after each successful pass, which
    // is the same check as taking it at the top of every pass.
    int c = current_position_(b);
    while (true) {
      if (!disk_init_statement_9_0(b, l + 1)) break;
      // If a pass succeeded without consuming input, the guard reports an error and ends the loop
      // instead of spinning.
      if (!empty_element_parsed_guard_(b, "disk_init_statement_9", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // comma disk_init_option
  private static boolean disk_init_statement_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_init_statement_9_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    // An item needs both the comma and a valid option. Otherwise it rolls back and the loop ends
    // with the comma left in place.
    r = r && disk_init_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // WRITES equal (SERIAL | NOSERIAL) | CLEAR equal true_false
  static boolean disk_mirror_option(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_mirror_option")) return false;
    // Fast check on CLEAR or WRITES, with an empty frame label.
    if (!nextTokenIs(b, "", ASE_CLEAR, ASE_WRITES)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // WRITES is tried before CLEAR. The two start with different keywords, so only one can pass
    // its first token.
    r = disk_mirror_option_0(b, l + 1);
    if (!r) r = disk_mirror_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // WRITES equal (SERIAL | NOSERIAL)
  private static boolean disk_mirror_option_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_mirror_option_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WRITES);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && disk_mirror_option_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // SERIAL | NOSERIAL
  private static boolean disk_mirror_option_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_mirror_option_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_SERIAL);
    if (!r) r = consumeToken(b, ASE_NOSERIAL);
    exit_section_(b, m, null, r);
    return r;
  }

  // CLEAR equal true_false
  private static boolean disk_mirror_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_mirror_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CLEAR);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && true_false(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DISK MIRROR NAME equal database_device_reference comma MIRROR equal string (comma disk_mirror_option)*
  public static boolean disk_mirror_statement(PsiBuilder b, int l) {
    // DISK MIRROR NAME = device, MIRROR = string, then optional ", option" items. It has the same
    // pin shape as DISK INIT.
    if (!recursion_guard_(b, l, "disk_mirror_statement")) return false;
    if (!nextTokenIs(b, ASE_DISK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    // Pinned after DISK MIRROR. A DISK with any other second keyword fails cleanly for the next
    // DISK rule.
    r = consumeTokens(b, 2, ASE_DISK, ASE_MIRROR, ASE_NAME);
    p = r;
    r = r && report_error_(b, consumeToken(b, ASE_OP_EQ));
    r = p && report_error_(b, parseReference(b, l + 1, AseElementTypes.Extra.ASE_DATABASE_DEVICE_REFERENCE)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_COMMA)) && r;
    // MIRROR appears a second time here, as the option name before "=", after already being the
    // statement's second keyword.
    r = p && report_error_(b, consumeToken(b, ASE_MIRROR)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_OP_EQ)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    // The mirror options use disk_mirror_option, not disk_init_option.
    r = p && disk_mirror_statement_9(b, l + 1) && r;
    exit_section_(b, l, m, ASE_DISK_MIRROR_STATEMENT, r, p, null);
    return r || p;
  }

  // (comma disk_mirror_option)*
  private static boolean disk_mirror_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_mirror_statement_9")) return false;
    int c = current_position_(b);
    while (true) {
      if (!disk_mirror_statement_9_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "disk_mirror_statement_9", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // comma disk_mirror_option
  private static boolean disk_mirror_statement_9_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "disk_mirror_statement_9_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && disk_mirror_option(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // DISK REFIT
  public static boolean disk_refit_statement(PsiBuilder b, int l) {
    // DISK REFIT with no operands, producing ASE_DISK_REFIT_STATEMENT.
    if (!recursion_guard_(b, l, "disk_refit_statement")) return false;
    if (!nextTokenIs(b, ASE_DISK)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The pin index equals the token count, so a missing REFIT just fails and rolls back, without
    // an error.
    r = consumeTokens(b, 2, ASE_DISK, ASE_REFIT);
    exit_section_(b, m, ASE_DISK_REFIT_STATEMENT, r);
    return r;
  }
  /**
   * Adapter handed to with_options_clause by dump_database_statement_8. It adds one level and
   * calls dump_database_option for each option in the WITH clause.
   */
  static final GeneratedParserUtilBase.Parser dump_database_option_parser_ = (builder, level) -> dump_database_option(builder, level + 1);

  /* ********************************************************** */
  public static boolean disk_reinit_statement(PsiBuilder builder, int level) {
    // DISK REINIT NAME = device, PHYSNAME = string, then ", disk_init_option" items. It has the
    // same shape as DISK INIT and produces ASE_DISK_REINIT_STATEMENT.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_reinit_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(builder, ASE_DISK)) return false;
    boolean r, p;
    // _NONE_ is the plain modifier, the same 0 passed literally by the other pinned rules in this
    // class.
    Marker m = AseGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NONE_, null);
    // Pinned after DISK REINIT, so DISK with any other second keyword fails cleanly here.
    r = AseGeneratedParserUtil.consumeTokens(builder, 2, ASE_DISK, ASE_REINIT, ASE_NAME);
    p = r; // pin = 2
    r = r && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ));
    // The device reference is parsed even if "=" was missing, because of the p && ... && r order.
    r = p && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.parseReference(builder, level + 1, ASE_DATABASE_DEVICE_REFERENCE)) && r;
    r = p && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.consumeToken(builder, ASE_COMMA)) && r;
    r = p && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.consumeToken(builder, ASE_PHYSNAME)) && r;
    r = p && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ)) && r;
    r = p && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.parseString(builder, level + 1)) && r;
    // The trailing options reuse disk_init_option, so REINIT accepts exactly the options INIT
    // accepts.
    r = p && disk_reinit_statement_9(builder, level + 1) && r;
    AseGeneratedParserUtil.exit_section_(builder, level, m, ASE_DISK_REINIT_STATEMENT, r, p, null);
    return r || p;
  }

  // (comma disk_init_option)*
  private static boolean disk_reinit_statement_9(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_reinit_statement_9")) return false;
    int c = AseGeneratedParserUtil.current_position_(builder);
    while (true) {
      if (!disk_reinit_statement_9_0(builder, level + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(builder, "disk_reinit_statement_9", c)) break;
      c = AseGeneratedParserUtil.current_position_(builder);
    }
    return true;
  }

  // comma disk_init_option
  private static boolean disk_reinit_statement_9_0(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_reinit_statement_9_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_COMMA);
    r = r && disk_init_option(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  public static boolean disk_remirror_statement(PsiBuilder builder, int level) {
    // DISK REMIRROR NAME = string. Here the name is a plain string, not a device reference.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_remirror_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(builder, ASE_DISK)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NONE_, null);
    // Pinned after DISK REMIRROR.
    r = AseGeneratedParserUtil.consumeTokens(builder, 2, ASE_DISK, ASE_REMIRROR, ASE_NAME);
    p = r; // pin = 2
    r = r && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ));
    // The last part is not wrapped in report_error_. When the string is missing, r becomes false
    // and the pinned exit below deals with the error.
    r = p && AseGeneratedParserUtil.parseString(builder, level + 1) && r;
    AseGeneratedParserUtil.exit_section_(builder, level, m, ASE_DISK_REMIRROR_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  public static boolean disk_resize_statement(PsiBuilder builder, int level) {
    // DISK RESIZE NAME = device, SIZE = number_string, producing ASE_DISK_RESIZE_STATEMENT.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_resize_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(builder, ASE_DISK)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NONE_, null);
    // Pinned after DISK RESIZE.
    r = AseGeneratedParserUtil.consumeTokens(builder, 2, ASE_DISK, ASE_RESIZE, ASE_NAME);
    p = r; // pin = 2
    r = r && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ));
    r = p && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.parseReference(builder, level + 1, ASE_DATABASE_DEVICE_REFERENCE)) && r;
    r = p && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.consumeToken(builder, ASE_COMMA)) && r;
    r = p && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.consumeToken(builder, ASE_SIZE)) && r;
    r = p && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ)) && r;
    // SIZE takes number_string, the same value rule as the SIZE option of DISK INIT.
    r = p && AseGeneratedParser.number_string(builder, level + 1) && r;
    AseGeneratedParserUtil.exit_section_(builder, level, m, ASE_DISK_RESIZE_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // side eq (primary | secondary) | mode eq (retain | remove)
  static boolean disk_unmirror_option(PsiBuilder builder, int level) {
    // SIDE = PRIMARY | SECONDARY, or MODE = RETAIN | REMOVE.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_unmirror_option")) return false;
    // Fast check on MODE or SIDE before any marker is made.
    if (!AseGeneratedParserUtil.nextTokenIs(builder, "", ASE_MODE, ASE_SIDE)) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    // SIDE is tried first. The two forms start with different keywords.
    r = disk_unmirror_option_0(builder, level + 1);
    if (!r) r = disk_unmirror_option_1(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // side eq (primary | secondary)
  private static boolean disk_unmirror_option_0(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_unmirror_option_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_SIDE);
    r = r && AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ);
    r = r && disk_unmirror_option_0_2(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // primary | secondary
  private static boolean disk_unmirror_option_0_2(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_unmirror_option_0_2")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_PRIMARY);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, ASE_SECONDARY);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // mode eq (retain | remove)
  private static boolean disk_unmirror_option_1(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_unmirror_option_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_MODE);
    r = r && AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ);
    r = r && disk_unmirror_option_1_2(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // retain | remove
  private static boolean disk_unmirror_option_1_2(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_unmirror_option_1_2")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_RETAIN);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, ASE_REMOVE);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  public static boolean disk_unmirror_statement(PsiBuilder builder, int level) {
    // DISK UNMIRROR NAME = string, then ", option" items, producing ASE_DISK_UNMIRROR_STATEMENT.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_unmirror_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(builder, ASE_DISK)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NONE_, null);
    r = AseGeneratedParserUtil.consumeTokens(builder, 2, ASE_DISK, ASE_UNMIRROR, ASE_NAME);
    p = r; // pin = 2
    r = r && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ));
    // The name is a string literal here too, as in DISK REMIRROR.
    r = p && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.parseString(builder, level + 1)) && r;
    // The option loop always succeeds, so r at this point reflects only the earlier parts.
    r = p && disk_unmirror_statement_5(builder, level + 1) && r;
    AseGeneratedParserUtil.exit_section_(builder, level, m, ASE_DISK_UNMIRROR_STATEMENT, r, p, null);
    return r || p;
  }

  // (comma disk_unmirror_option)*
  private static boolean disk_unmirror_statement_5(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_unmirror_statement_5")) return false;
    int c = AseGeneratedParserUtil.current_position_(builder);
    while (true) {
      if (!disk_unmirror_statement_5_0(builder, level + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(builder, "disk_unmirror_statement_5", c)) break;
      c = AseGeneratedParserUtil.current_position_(builder);
    }
    return true;
  }

  // comma disk_unmirror_option
  private static boolean disk_unmirror_statement_5_0(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "disk_unmirror_statement_5_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_COMMA);
    r = r && disk_unmirror_option(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  static boolean dump_database_option(PsiBuilder builder, int level) {
    // Options allowed in the WITH clause of DUMP DATABASE and, through an adapter, DUMP
    // TRANSACTION. General dump options come first, then keyword flags and "KEY = value" forms.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_option")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    // general_dump_option handles DENSITY, BLOCKSIZE, CAPACITY, DUMPVOLUME, FILE and COMPRESSION,
    // all in "= value" form.
    r = general_dump_option(builder, level + 1);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, ASE_DISMOUNT);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, ASE_NODISMOUNT);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, ASE_NOUNLOAD);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, ASE_UNLOAD);
    if (!r) r = dump_database_option_5(builder, level + 1);
    // NOINIT and INIT are separate token types, so trying NOINIT first does not hide INIT.
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, ASE_NOINIT);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, ASE_INIT);
    // NOTIFY = CLIENT | OPERATOR_CONSOLE, then PASSWD = string, then the bare SHRINK_LOG flag.
    if (!r) r = dump_database_option_8(builder, level + 1);
    if (!r) r = dump_database_option_9(builder, level + 1);
    // SHRINK_LOG takes no value.
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, ASE_SHRINK_LOG);
    if (!r) r = dump_database_option_11(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // retaindays eq number_string
  private static boolean dump_database_option_5(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_option_5")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_RETAINDAYS);
    r = r && AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // notify eq (client | operator_console)
  private static boolean dump_database_option_8(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_option_8")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_NOTIFY);
    r = r && AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ);
    r = r && dump_database_option_8_2(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // client | operator_console
  private static boolean dump_database_option_8_2(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_option_8_2")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_CLIENT);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, ASE_OPERATOR_CONSOLE);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // passwd eq string
  private static boolean dump_database_option_9(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_option_9")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_PASSWD);
    r = r && AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ);
    r = r && AseGeneratedParserUtil.parseString(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // verify ((eq header) | full)?
  private static boolean dump_database_option_11(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_option_11")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    // Accepts VERIFY alone, VERIFY = HEADER, or VERIFY FULL. FULL is written without "=" in this
    // rule.
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_VERIFY);
    r = r && dump_database_option_11_1(builder, level + 1);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // ((eq header) | full)?
  private static boolean dump_database_option_11_1(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_option_11_1")) return false;
    dump_database_option_11_1_0(builder, level + 1);
    return true;
  }

  // (eq header) | full
  private static boolean dump_database_option_11_1_0(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_option_11_1_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    // "= HEADER" is tried before FULL. A "=" followed by anything but HEADER rolls back and leaves
    // VERIFY alone.
    r = dump_database_option_11_1_0_0(builder, level + 1);
    if (!r) r = AseGeneratedParserUtil.consumeToken(builder, ASE_FULL);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  // eq header
  private static boolean dump_database_option_11_1_0_0(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_option_11_1_0_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(builder);
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_OP_EQ);
    r = r && AseGeneratedParserUtil.consumeToken(builder, ASE_HEADER);
    AseGeneratedParserUtil.exit_section_(builder, m, null, r);
    return r;
  }

  /* ********************************************************** */
  public static boolean dump_database_statement(PsiBuilder builder, int level) {
    // DUMP DATABASE db TO device [AT server] [options] [STRIPE ON ...]* [WITH ...], producing
    // ASE_DUMP_DATABASE_STATEMENT.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(builder, ASE_DUMP)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NONE_, null);
    // Both keywords must be read before the pin, so DUMP TRAN fails here, is restored, and is left
    // to dump_transaction_statement, which other_statement tries next.
    r = AseGeneratedParserUtil.consumeTokens(builder, 2, ASE_DUMP, ASE_DATABASE);
    p = r; // pin = 2
    // The database name is the first part after the pin. It is reported if missing, and parsing
    // continues.
    r = r && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.parseReference(builder, level + 1, SQL_CATALOG_REFERENCE));
    r = p && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.consumeToken(builder, ASE_TO)) && r;
    // The device is read by dump_device. A missing device is reported and the optional parts are
    // still attempted.
    r = p && AseGeneratedParserUtil.report_error_(builder, dump_device(builder, level + 1)) && r;
    r = p && AseGeneratedParserUtil.report_error_(builder, dump_database_statement_5(builder, level + 1)) && r;
    r = p && AseGeneratedParserUtil.report_error_(builder, dump_database_statement_6(builder, level + 1)) && r;
    r = p && AseGeneratedParserUtil.report_error_(builder, dump_database_statement_7(builder, level + 1)) && r;
    // The WITH clause is optional, and this step always returns true.
    r = p && dump_database_statement_8(builder, level + 1) && r;
    AseGeneratedParserUtil.exit_section_(builder, level, m, ASE_DUMP_DATABASE_STATEMENT, r, p, null);
    return r || p;
  }

  // at_server_clause?
  private static boolean dump_database_statement_5(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_statement_5")) return false;
    at_server_clause(builder, level + 1);
    return true;
  }

  // general_dump_option_list?
  private static boolean dump_database_statement_6(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_statement_6")) return false;
    general_dump_option_list(builder, level + 1);
    return true;
  }

  // stripe_on_clause*
  private static boolean dump_database_statement_7(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_statement_7")) return false;
    int c = AseGeneratedParserUtil.current_position_(builder);
    while (true) {
      if (!stripe_on_clause(builder, level + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(builder, "dump_database_statement_7", c)) break;
      c = AseGeneratedParserUtil.current_position_(builder);
    }
    return true;
  }

  // with_options_clause?
  private static boolean dump_database_statement_8(PsiBuilder builder, int level) {
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_database_statement_8")) return false;
    // with_options_clause is given the adapter field, so it calls dump_database_option for each
    // option. Its result is ignored.
    AseGeneratedParser.with_options_clause(builder, level + 1, dump_database_option_parser_);
    return true;
  }

  /* ********************************************************** */
  // string_id
  static boolean dump_device(PsiBuilder builder, int level) {
    // A thin wrapper with no guard and no section. A device is whatever
    // AseGeneratedParser.string_id accepts.
    return AseGeneratedParser.string_id(builder, level + 1);
  }

  /* ********************************************************** */
  public static boolean dump_transaction_statement(PsiBuilder builder, int level) {
    // DUMP TRAN | TRANSACTION db, followed by either WITH TRUNCATE_ONLY | NO_LOG or a TO device
    // clause, producing ASE_DUMP_TRANSACTION_STATEMENT.
    if (!AseGeneratedParserUtil.recursion_guard_(builder, level, "dump_transaction_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(builder, ASE_DUMP)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(builder, level, GeneratedParserUtilBase._NONE_, null);
    r = AseGeneratedParserUtil.consumeToken(builder, ASE_DUMP);
    // The transaction keyword is required. Without it the rule fails and the builder is restored.
    r = r && tran_or_transaction(builder, level + 1);
    // Pinned after the transaction keyword.
    p = r; // pin = 2
    r = r && AseGeneratedParserUtil.report_error_(builder, AseGeneratedParserUtil.parseReference(builder, level + 1, SQL_CATALOG_REFERENCE));
    // The WITH or TO tail is required. Because the statement is pinned, a missing tail still
    // leaves the node, with r false.
    r = p && dump_transaction_statement_3(builder, level + 1) && r;
    AseGeneratedParserUtil.exit_section_(builder, level, m, ASE_DUMP_TRANSACTION_STATEMENT, r, p, null);
    return r || p;
  }
  /**
   * Adapter for with_options_clause in dump_transaction_statement_3_1_5. Each option is either a
   * dump_database_option or STANDBY_ACCESS.
   */
  static final GeneratedParserUtilBase.Parser dump_transaction_statement_3_1_5_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      // The adapter adds one level before delegating, like the other adapters in this class.
      return dump_transaction_statement_3_1_5_0_0(b, l + 1);
    }
  };

  /* ********************************************************** */
  // 'with' ( 'truncate_only' | 'no_log' )
  //   | 'to' dump_device at_server_clause? general_dump_option_list? stripe_on_clause*
  //     <<with_options_clause (dump_database_option | 'standby_access')>>?
  private static boolean dump_transaction_statement_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dump_transaction_statement_3")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // WITH TRUNCATE_ONLY | NO_LOG is tried before TO. The two forms start with different keywords.
    r = dump_transaction_statement_3_0(b, l + 1);
    if (!r) r = dump_transaction_statement_3_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'with' ( 'truncate_only' | 'no_log' )
  private static boolean dump_transaction_statement_3_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dump_transaction_statement_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_WITH);
    r = r && dump_transaction_statement_3_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'truncate_only' | 'no_log'
  private static boolean dump_transaction_statement_3_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dump_transaction_statement_3_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_TRUNCATE_ONLY);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_NO_LOG);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'to' dump_device at_server_clause? general_dump_option_list? stripe_on_clause*
  //   <<with_options_clause (dump_database_option | 'standby_access')>>?
  private static boolean dump_transaction_statement_3_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dump_transaction_statement_3_1")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // This TO branch repeats the device, server, option and stripe steps of DUMP DATABASE, with
    // its own WITH option set.
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_TO);
    r = r && dump_device(b, l + 1);
    r = r && dump_transaction_statement_3_1_2(b, l + 1);
    r = r && dump_transaction_statement_3_1_3(b, l + 1);
    r = r && dump_transaction_statement_3_1_4(b, l + 1);
    r = r && dump_transaction_statement_3_1_5(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // at_server_clause?
  private static boolean dump_transaction_statement_3_1_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dump_transaction_statement_3_1_2")) return false;
    at_server_clause(b, l + 1);
    return true;
  }

  // general_dump_option_list?
  private static boolean dump_transaction_statement_3_1_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dump_transaction_statement_3_1_3")) return false;
    general_dump_option_list(b, l + 1);
    return true;
  }

  // stripe_on_clause*
  private static boolean dump_transaction_statement_3_1_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dump_transaction_statement_3_1_4")) return false;
    int c = AseGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!stripe_on_clause(b, l + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "dump_transaction_statement_3_1_4", c)) break;
      c = AseGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // <<with_options_clause (dump_database_option | 'standby_access')>>?
  private static boolean dump_transaction_statement_3_1_5(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dump_transaction_statement_3_1_5")) return false;
    // The WITH clause is optional, and with_options_clause's result is ignored.
    AseGeneratedParser.with_options_clause(b, l + 1, dump_transaction_statement_3_1_5_0_0_parser_);
    return true;
  }

  // dump_database_option | 'standby_access'
  private static boolean dump_transaction_statement_3_1_5_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "dump_transaction_statement_3_1_5_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // dump_database_option is tried first. STANDBY_ACCESS is the only option DUMP TRANSACTION adds
    // to it.
    r = dump_database_option(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_STANDBY_ACCESS);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'into' sql_variable_reference (',' sql_variable_reference)*
  public static boolean fetch_into_clause(PsiBuilder b, int l) {
    // INTO var [, var]*, producing ASE_FETCH_INTO_CLAUSE.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fetch_into_clause")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_INTO)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, AseGeneratedParserUtil._NONE_, null);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_INTO);
    // Pinned on INTO, so INTO without a variable still yields the clause, with an error.
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b,
        AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE));
    // The list tail always succeeds. A trailing comma without a variable rolls back that pair.
    r = p && fetch_into_clause_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, AseTypes.ASE_FETCH_INTO_CLAUSE, r, p, null);
    return r || p;
  }

  // (',' sql_variable_reference)*
  private static boolean fetch_into_clause_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fetch_into_clause_2")) return false;
    int c = AseGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!fetch_into_clause_2_0(b, l + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "fetch_into_clause_2", c)) break;
      c = AseGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' sql_variable_reference
  private static boolean fetch_into_clause_2_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fetch_into_clause_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_VARIABLE_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'fetch' ( 'next' | 'prior' | 'first' | 'last' | 'absolute' NUMBER | 'relative' NUMBER ) ? 'from' ?
  //   sql_cursor_reference fetch_into_clause ?
  public static boolean fetch_statement(PsiBuilder b, int l) {
    // FETCH [direction] [FROM] cursor [INTO ...]. For FETCH ABSOLUTE 5 FROM c INTO @a, the
    // direction is ABSOLUTE 5, FROM is taken by fetch_statement_2, c is the cursor and INTO @a is
    // the into clause.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_FETCH)) return false;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, AseGeneratedParserUtil._NONE_, null);
    boolean r;
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_FETCH);
    r = r && fetch_statement_1(b, l + 1);
    // The direction is optional, so this pin holds as soon as FETCH is consumed.
    boolean p = r; // pin = 2
    // The optional FROM always succeeds. report_error_ only matters if that ever changes.
    r = r && AseGeneratedParserUtil.report_error_(b, fetch_statement_2(b, l + 1));
    // The cursor reference is required and is reported when missing.
    r = p && AseGeneratedParserUtil.report_error_(b,
        AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE)) && r;
    // The INTO clause is optional and always returns true.
    r = p && fetch_statement_4(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, AseTypes.ASE_FETCH_STATEMENT, r, p, null);
    return r || p;
  }

  // ( 'next' | 'prior' | 'first' | 'last' | 'absolute'  NUMBER | 'relative' NUMBER ) ?
  private static boolean fetch_statement_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1")) return false;
    fetch_statement_1_0(b, l + 1);
    return true;
  }

  // 'next' | 'prior' | 'first' | 'last' | 'absolute'  NUMBER | 'relative' NUMBER
  private static boolean fetch_statement_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_NEXT);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_PRIOR);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_FIRST);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_LAST);
    // ABSOLUTE and RELATIVE need a number. A bare ABSOLUTE fails this alternative and the whole
    // direction group, so the builder is back at ABSOLUTE when the cursor reference is tried.
    if (!r) r = fetch_statement_1_0_4(b, l + 1);
    if (!r) r = fetch_statement_1_0_5(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'absolute'  NUMBER
  private static boolean fetch_statement_1_0_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0_4")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_ABSOLUTE);
    r = r && AseGeneratedParserUtil.parseNumber(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'relative' NUMBER
  private static boolean fetch_statement_1_0_5(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_1_0_5")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_RELATIVE);
    r = r && AseGeneratedParserUtil.parseNumber(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'from' ?
  private static boolean fetch_statement_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_2")) return false;
    // The result is ignored, so FROM is optional.
    AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_FROM);
    return true;
  }

  // fetch_into_clause ?
  private static boolean fetch_statement_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "fetch_statement_4")) return false;
    fetch_into_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // 'density' '=' density_value
  //     | 'blocksize' '=' number_string
  //     | 'capacity' '=' number_string
  //     | 'dumpvolume' '=' SQL_STRING
  //     | 'file' '=' SQL_STRING
  //     | 'compression' '=' number_string
  static boolean general_dump_option(PsiBuilder b, int l) {
    // The six "KEY = value" dump options shared by DUMP and LOAD.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "general_dump_option")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // The six alternatives start with distinct keywords, so at most one can get past its first
    // token.
    r = general_dump_option_0(b, l + 1);
    if (!r) r = general_dump_option_1(b, l + 1);
    if (!r) r = general_dump_option_2(b, l + 1);
    if (!r) r = general_dump_option_3(b, l + 1);
    if (!r) r = general_dump_option_4(b, l + 1);
    if (!r) r = general_dump_option_5(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'density' '=' density_value
  private static boolean general_dump_option_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "general_dump_option_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_DENSITY);
    r = r && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_OP_EQ);
    // DENSITY accepts only the fixed values listed in density_value.
    r = r && density_value(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'blocksize' '=' number_string
  private static boolean general_dump_option_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "general_dump_option_1")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_BLOCKSIZE);
    r = r && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'capacity' '=' number_string
  private static boolean general_dump_option_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "general_dump_option_2")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_CAPACITY);
    r = r && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'dumpvolume' '=' SQL_STRING
  private static boolean general_dump_option_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "general_dump_option_3")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_DUMPVOLUME);
    r = r && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_OP_EQ);
    // DUMPVOLUME and FILE take string literals, while BLOCKSIZE, CAPACITY and COMPRESSION take
    // number_string.
    r = r && AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'file' '=' SQL_STRING
  private static boolean general_dump_option_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "general_dump_option_4")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_FILE);
    r = r && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_OP_EQ);
    r = r && AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'compression' '=' number_string
  private static boolean general_dump_option_5(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "general_dump_option_5")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMPRESSION);
    r = r && AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // general_dump_option ( ',' general_dump_option )*
  static boolean general_dump_option_list(PsiBuilder b, int l) {
    // One or more general dump options separated by commas. It is pinned on the first option, and
    // each ", option" pair is pinned on its comma, so "density = 1600," keeps the trailing comma
    // and reports the missing option.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "general_dump_option_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, AseGeneratedParserUtil._NONE_, null);
    r = general_dump_option(b, l + 1);
    // Once one option has parsed, the list counts as present even if its tail fails.
    p = r; // pin = 1
    r = r && general_dump_option_list_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ( ',' general_dump_option )*
  private static boolean general_dump_option_list_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "general_dump_option_list_1")) return false;
    int c = AseGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!general_dump_option_list_1_0(b, l + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "general_dump_option_list_1", c)) break;
      c = AseGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' general_dump_option
  private static boolean general_dump_option_list_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "general_dump_option_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, AseGeneratedParserUtil._NONE_, null);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_COMMA);
    // The pin on the comma keeps a dangling comma inside the list instead of handing it back to
    // the statement.
    p = r; // pin = 1
    r = r && general_dump_option(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // 'to' 'ase' SQL_STRING
  //     | 'database' sql_catalog_reference
  //     | 'as'  SQL_STRING
  //     | 'user'  sql_user_reference
  //     | 'identified' 'by' SQL_STRING
  static boolean jdbc_option(PsiBuilder b, int l) {
    // Five option forms for CONNECT: TO ASE string, DATABASE name, AS string, USER name, and
    // IDENTIFIED BY string.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "jdbc_option")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // Each form starts with a different first keyword, so the order does not change the result.
    r = jdbc_option_0(b, l + 1);
    if (!r) r = jdbc_option_1(b, l + 1);
    if (!r) r = jdbc_option_2(b, l + 1);
    if (!r) r = jdbc_option_3(b, l + 1);
    if (!r) r = jdbc_option_4(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'to' 'ase' SQL_STRING
  private static boolean jdbc_option_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "jdbc_option_0")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // consumeTokens with pin 0 on TO ASE: a TO without ASE returns false, and the section restores
    // it.
    r = AseGeneratedParserUtil.consumeTokens(b, 0, AseTypes.ASE_TO, AseTypes.ASE_ASE);
    r = r && AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'database' sql_catalog_reference
  private static boolean jdbc_option_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "jdbc_option_1")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_DATABASE);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'as'  SQL_STRING
  private static boolean jdbc_option_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "jdbc_option_2")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_AS);
    r = r && AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'user'  sql_user_reference
  private static boolean jdbc_option_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "jdbc_option_3")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_USER);
    // The user name is a user reference node, not a string.
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // 'identified' 'by' SQL_STRING
  private static boolean jdbc_option_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "jdbc_option_4")) return false;
    boolean r;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b);
    // IDENTIFIED must be followed by BY. The section rolls back a lone IDENTIFIED.
    r = AseGeneratedParserUtil.consumeTokens(b, 0, AseTypes.ASE_IDENTIFIED, AseTypes.ASE_BY);
    r = r && AseGeneratedParserUtil.parseString(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'kill' NUMBER kill_statement_2
  public static boolean kill_statement(PsiBuilder b, int l) {
    // KILL spid [WITH STATUSONLY], producing ASE_KILL_STATEMENT.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "kill_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, AseTypes.ASE_KILL)) return false;
    boolean r, p;
    PsiBuilder.Marker m = AseGeneratedParserUtil.enter_section_(b, l, AseGeneratedParserUtil._NONE_, null);
    r = AseGeneratedParserUtil.consumeToken(b, AseTypes.ASE_KILL);
    r = r && AseGeneratedParserUtil.parseNumber(b, l + 1);
    // Pinned once KILL and the number have been read. KILL without a number fails and is restored.
    p = r; // pin = 2
    r = r && kill_statement_2(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, l, m, AseTypes.ASE_KILL_STATEMENT, r, p, null);
    return r || p;
  }

  // ('WITH' 'STATUSONLY')?
  private static boolean kill_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "kill_statement_2")) return false;
    // parseTokens makes WITH STATUSONLY all or nothing. A WITH on its own is left unconsumed.
    parseTokens(b, 0, ASE_WITH, ASE_STATUSONLY);
    return true;
  }

  /* ********************************************************** */
  // 'LOAD' 'DATABASE' catalog_reference 'FROM' s_str
  //   at_server_clause? general_dump_option_list? ('WITH' 'VERIFY' 'ONLY' ('=' ('HEADER'|'FULL'))?)? stripe_on_clause*
  //   with_options_clause?
  public static boolean load_database_statement(PsiBuilder b, int l) {
    // LOAD DATABASE db FROM string [AT server] [options] [WITH VERIFY ONLY [= HEADER | FULL]]
    // [STRIPE ON ...]* [WITH options], producing ASE_LOAD_DATABASE_STATEMENT.
    if (!recursion_guard_(b, l, "load_database_statement")) return false;
    if (!nextTokenIs(b, ASE_LOAD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned only after both keywords, so LOAD TRAN fails here and is left to
    // load_transaction_statement, which other_statement tries next.
    r = consumeTokens(b, 2, ASE_LOAD, ASE_DATABASE);
    p = r; // pin = 2
    // After the pin, the database, FROM and source string are each reported when missing, and
    // parsing continues.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_CATALOG_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ASE_FROM)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    // The optional steps always return true, so their report_error_ wrappers do not add errors in
    // practice.
    r = p && report_error_(b, load_database_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, load_database_statement_6(b, l + 1)) && r;
    // Stripes come after the VERIFY group and before the general WITH clause, in that fixed order.
    r = p && report_error_(b, load_database_statement_7(b, l + 1)) && r;
    r = p && report_error_(b, load_database_statement_8(b, l + 1)) && r;
    r = p && load_database_statement_9(b, l + 1) && r;
    exit_section_(b, l, m, ASE_LOAD_DATABASE_STATEMENT, r, p, null);
    return r || p;
  }

  // at_server_clause?
  private static boolean load_database_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_statement_5")) return false;
    at_server_clause(b, l + 1);
    return true;
  }

  // general_dump_option_list?
  private static boolean load_database_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_statement_6")) return false;
    general_dump_option_list(b, l + 1);
    return true;
  }

  // ('WITH' 'VERIFY' 'ONLY' ('=' ('HEADER'|'FULL'))?)?
  private static boolean load_database_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_statement_7")) return false;
    load_database_statement_7_0(b, l + 1);
    return true;
  }

  // 'WITH' 'VERIFY' 'ONLY' ('=' ('HEADER'|'FULL'))?
  private static boolean load_database_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_statement_7_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // consumeTokens with pin 0. For WITH NOTIFY = client, it reads WITH, fails on VERIFY and
    // returns false, and the section restores WITH so the later with_options_clause can take the
    // whole WITH clause.
    r = consumeTokens(b, 0, ASE_WITH, ASE_VERIFY, ASE_ONLY);
    // After WITH VERIFY ONLY, an optional "= HEADER" or "= FULL" may follow.
    r = r && load_database_statement_7_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('=' ('HEADER'|'FULL'))?
  private static boolean load_database_statement_7_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_statement_7_0_3")) return false;
    load_database_statement_7_0_3_0(b, l + 1);
    return true;
  }

  // '=' ('HEADER'|'FULL')
  private static boolean load_database_statement_7_0_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_statement_7_0_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OP_EQ);
    r = r && load_database_statement_7_0_3_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'HEADER'|'FULL'
  private static boolean load_database_statement_7_0_3_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_statement_7_0_3_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_HEADER);
    if (!r) r = consumeToken(b, ASE_FULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // stripe_on_clause*
  private static boolean load_database_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_statement_8")) return false;
    int c = current_position_(b);
    while (true) {
      if (!stripe_on_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "load_database_statement_8", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // with_options_clause?
  private static boolean load_database_statement_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_statement_9")) return false;
    // The option list inside WITH is read through load_database_option_parser_.
    AseGeneratedParser.with_options_clause(b, l + 1, load_database_option_parser_);
    return true;
  }

  /**
   * Adapter for with_options_clause in load_database_statement_9. It adds one level and calls
   * load_database_option.
   */
  static final Parser load_database_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return load_database_option(b, l + 1);
    }
  };
  /* ********************************************************** */
  // general_dump_option|'DISMOUNT'|'NODISMOUNT'|'NOUNLOAD'|'UNLOAD'|('LISTONLY' ('='  'FULL')?)|'HEADERONLY'|('NOTIFY' '=' ('client'|OPERATOR_CONSOLE))|'COMPRESSION'|('PASSWD' '=' s_str)
  //   |'OVERRIDE'
  static boolean load_database_option(PsiBuilder b, int l) {
    // Options allowed in the WITH clause of LOAD DATABASE, and reused by load_transaction_option.
    if (!recursion_guard_(b, l, "load_database_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // General dump options come first, so "= value" forms of COMPRESSION and the others are
    // matched before any bare keyword.
    r = general_dump_option(b, l + 1);
    if (!r) r = consumeToken(b, ASE_DISMOUNT);
    if (!r) r = consumeToken(b, ASE_NODISMOUNT);
    if (!r) r = consumeToken(b, ASE_NOUNLOAD);
    if (!r) r = consumeToken(b, ASE_UNLOAD);
    // LISTONLY, optionally followed by "= FULL".
    if (!r) r = load_database_option_5(b, l + 1);
    if (!r) r = consumeToken(b, ASE_HEADERONLY);
    if (!r) r = load_database_option_7(b, l + 1);
    // Bare COMPRESSION comes after general_dump_option. For COMPRESSION = 5, general_dump_option_5
    // matches first. For COMPRESSION alone, that alternative reads the keyword, fails on "=",
    // rolls back, and this plain token match succeeds.
    if (!r) r = consumeToken(b, ASE_COMPRESSION);
    if (!r) r = load_database_option_9(b, l + 1);
    // OVERRIDE is the last alternative, as a bare keyword.
    if (!r) r = consumeToken(b, ASE_OVERRIDE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'LISTONLY' ('='  'FULL')?
  private static boolean load_database_option_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_option_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_LISTONLY);
    r = r && load_database_option_5_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('='  'FULL')?
  private static boolean load_database_option_5_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_option_5_1")) return false;
    load_database_option_5_1_0(b, l + 1);
    return true;
  }

  // '='  'FULL'
  private static boolean load_database_option_5_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_option_5_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OP_EQ);
    r = r && consumeToken(b, ASE_FULL);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'NOTIFY' '=' ('client'|OPERATOR_CONSOLE)
  private static boolean load_database_option_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_option_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_NOTIFY);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && load_database_option_7_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'client'|OPERATOR_CONSOLE
  private static boolean load_database_option_7_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_option_7_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CLIENT);
    if (!r) r = consumeToken(b, ASE_OPERATOR_CONSOLE);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'PASSWD' '=' s_str
  private static boolean load_database_option_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_database_option_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_PASSWD);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'LOAD' tran_or_transaction catalog_reference 'FROM' s_str
  //   at_server_clause? general_dump_option? stripe_on_clause*
  //   with_options_clause?
  public static boolean load_transaction_statement(PsiBuilder b, int l) {
    // LOAD TRAN | TRANSACTION db FROM string, then an optional AT server, one general dump option,
    // STRIPE ON clauses and a WITH clause, producing ASE_LOAD_TRANSACTION_STATEMENT.
    if (!recursion_guard_(b, l, "load_transaction_statement")) return false;
    if (!nextTokenIs(b, ASE_LOAD)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ASE_LOAD);
    r = r && tran_or_transaction(b, l + 1);
    // Pinned once the transaction keyword has been read.
    p = r; // pin = tran_or_transaction
    r = r && report_error_(b, parseReference(b, l + 1, SQL_CATALOG_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ASE_FROM)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    r = p && report_error_(b, load_transaction_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, load_transaction_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, load_transaction_statement_7(b, l + 1)) && r;
    r = p && load_transaction_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, ASE_LOAD_TRANSACTION_STATEMENT, r, p, null);
    return r || p;
  }

  // at_server_clause?
  private static boolean load_transaction_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_transaction_statement_5")) return false;
    at_server_clause(b, l + 1);
    return true;
  }

  // general_dump_option?
  private static boolean load_transaction_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_transaction_statement_6")) return false;
    // Only one general dump option is read here, not a list, so a second ", option" is not
    // consumed by this step.
    general_dump_option(b, l + 1);
    return true;
  }

  // stripe_on_clause*
  private static boolean load_transaction_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_transaction_statement_7")) return false;
    int c = current_position_(b);
    while (true) {
      if (!stripe_on_clause(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "load_transaction_statement_7", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // with_options_clause?
  private static boolean load_transaction_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_transaction_statement_8")) return false;
    AseGeneratedParser.with_options_clause(b, l + 1, load_transaction_option_parser_);
    return true;
  }

  /**
   * Adapter for with_options_clause in load_transaction_statement_8. It adds one level and calls
   * load_transaction_option.
   */
  static final Parser load_transaction_option_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return load_transaction_option(b, l + 1);
    }
  };
  /* ********************************************************** */
  // load_database_option|('UNTIL_TIME' '=' simple_expression)
  static boolean load_transaction_option(PsiBuilder b, int l) {
    // Any load_database_option, or UNTIL_TIME = expression.
    if (!recursion_guard_(b, l, "load_transaction_option")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = load_database_option(b, l + 1);
    if (!r) r = load_transaction_option_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'UNTIL_TIME' '=' simple_expression
  private static boolean load_transaction_option_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "load_transaction_option_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_UNTIL_TIME);
    r = r && consumeToken(b, ASE_OP_EQ);
    // The expression is parsed with the 0 argument used by the other simple-expression calls in
    // this class.
    r = r && parseSimpleExpression(b, l + 1, 0);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // 'MOUNT' 'DATABASE' ('ALL'|(database_mapping mount_statement_2_1_1_0*))
  //   'FROM' s_str
  public static boolean mount_statement(PsiBuilder b, int l) {
    // MOUNT DATABASE, then ALL or a list of database mappings, then FROM string, optional USING
    // device mappings and optional WITH LISTONLY, producing ASE_MOUNT_STATEMENT.
    if (!recursion_guard_(b, l, "mount_statement")) return false;
    if (!nextTokenIs(b, ASE_MOUNT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeTokens(b, 2, ASE_MOUNT, ASE_DATABASE);
    p = r; // pin = 2
    // Pinned after MOUNT DATABASE. A missing database list is reported and FROM is still looked
    // for.
    r = r && report_error_(b, mount_statement_2(b, l + 1));
    r = p && report_error_(b, consumeToken(b, ASE_FROM)) && r;
    r = p && report_error_(b, parseString(b, l + 1)) && r;
    // The USING list is optional and is read by mount_statement_5.
    r = p && report_error_(b, mount_statement_5(b, l + 1)) && r;
    // WITH LISTONLY is read as an all-or-nothing pair and always succeeds.
    r = p && mount_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, ASE_MOUNT_STATEMENT, r, p, null);
    return r || p;
  }

  // 'ALL'|(database_mapping mount_statement_2_1_1_0*)
  private static boolean mount_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mount_statement_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ALL is tried first, so ALL is never read as a database name.
    r = consumeToken(b, ASE_ALL);
    if (!r) r = mount_statement_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // database_mapping mount_statement_2_1_1_0*
  private static boolean mount_statement_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mount_statement_2_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // At least one mapping is required. Further mappings follow after commas through
    // mount_statement_2_1_1_0.
    r = database_mapping(b, l + 1);
    r = r && mount_statement_2_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // mount_statement_2_1_1_0*
  private static boolean mount_statement_2_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mount_statement_2_1_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!mount_statement_2_1_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "mount_statement_2_1_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // 'LOCK' 'TABLE' table_reference 'IN' ('SHARE'|'EXCLUSIVE') 'MODE'
  //   ('WAIT' number?|'NOWAIT')?
  public static boolean lock_table_statement(PsiBuilder b, int l) {
    // LOCK TABLE t IN SHARE | EXCLUSIVE MODE [WAIT [n] | NOWAIT], producing
    // ASE_LOCK_TABLE_STATEMENT. For LOCK TABLE t IN SHARE MODE WAIT 5, the last group reads WAIT
    // with the number 5.
    if (!recursion_guard_(b, l, "lock_table_statement")) return false;
    if (!nextTokenIs(b, ASE_LOCK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned after LOCK TABLE.
    r = consumeTokens(b, 2, ASE_LOCK, ASE_TABLE);
    p = r; // pin = 2
    r = r && report_error_(b, parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && report_error_(b, consumeToken(b, ASE_IN)) && r;
    // A missing lock mode is reported, and MODE is still looked for.
    r = p && report_error_(b, lock_table_statement_4(b, l + 1)) && r;
    r = p && report_error_(b, consumeToken(b, ASE_MODE)) && r;
    // The wait part is optional and always returns true.
    r = p && lock_table_statement_6(b, l + 1) && r;
    exit_section_(b, l, m, ASE_LOCK_TABLE_STATEMENT, r, p, null);
    return r || p;
  }

  // 'SHARE'|'EXCLUSIVE'
  private static boolean lock_table_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement_4")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_SHARE);
    if (!r) r = consumeToken(b, ASE_EXCLUSIVE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ('WAIT' number?|'NOWAIT')?
  private static boolean lock_table_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement_6")) return false;
    lock_table_statement_6_0(b, l + 1);
    return true;
  }

  // 'WAIT' number?|'NOWAIT'
  private static boolean lock_table_statement_6_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = lock_table_statement_6_0_0(b, l + 1);
    // WAIT, with its optional number, is tried before NOWAIT.
    if (!r) r = consumeToken(b, ASE_NOWAIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // 'WAIT' number?
  private static boolean lock_table_statement_6_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement_6_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WAIT);
    r = r && lock_table_statement_6_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // number?
  private static boolean lock_table_statement_6_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "lock_table_statement_6_0_0_1")) return false;
    // The result is ignored, so WAIT alone is accepted.
    parseNumber(b, l + 1);
    return true;
  }

  // , database_mapping
  private static boolean mount_statement_2_1_1_0(PsiBuilder b, int l) {
    // Continuation of the mapping list in mount_statement_2_1_1. A comma without a mapping rolls
    // back and ends the loop.
    if (!recursion_guard_(b, l, "mount_statement_2_1_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && database_mapping(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [USING device_mapping (, device_mapping)*]
  private static boolean mount_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mount_statement_5")) return false;
    mount_statement_5_0(b, l + 1);
    return true;
  }

  // USING device_mapping (, device_mapping)*
  private static boolean mount_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mount_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // USING needs at least one device mapping. Further mappings follow after commas.
    r = consumeToken(b, ASE_USING);
    r = r && device_mapping(b, l + 1);
    r = r && mount_statement_5_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (, device_mapping)*
  private static boolean mount_statement_5_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mount_statement_5_0_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!mount_statement_5_0_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "mount_statement_5_0_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // , device_mapping
  private static boolean mount_statement_5_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mount_statement_5_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && device_mapping(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH LISTONLY]
  private static boolean mount_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "mount_statement_6")) return false;
    // WITH LISTONLY as an all-or-nothing pair. The result is ignored.
    parseTokens(b, 0, ASE_WITH, ASE_LISTONLY);
    return true;
  }

  // ON | OFF
  static boolean on_off(PsiBuilder b, int l) {
    // Accepts ON or OFF. Used after on/off SET properties and by several DBCC TUNE and SET forms.
    if (!recursion_guard_(b, l, "on_off")) return false;
    // Fast check on OFF or ON before any marker is made.
    if (!nextTokenIs(b, "", ASE_OFF, ASE_ON)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ON);
    if (!r) r = consumeToken(b, ASE_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * ONLINE DATABASE db [FOR STANDBY_ACCESS], producing ASE_ONLINE_DATABASE_STATEMENT.
   */
  public static boolean online_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "online_database_statement")) return false;
    if (!nextTokenIs(b, ASE_ONLINE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeTokens(b, 2, ASE_ONLINE, ASE_DATABASE);
    p = r; // pin = 2
    // Pinned after ONLINE DATABASE. A missing name is reported.
    r = r && report_error_(b, parseReference(b, l + 1, SQL_CATALOG_REFERENCE));
    r = p && online_database_statement_3(b, l + 1) && r;
    exit_section_(b, l, m, ASE_ONLINE_DATABASE_STATEMENT, r, p, null);
    return r || p;
  }

  // [FOR STANDBY_ACCESS]
  private static boolean online_database_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "online_database_statement_3")) return false;
    // FOR STANDBY_ACCESS as an all-or-nothing pair.
    parseTokens(b, 0, ASE_FOR, ASE_STANDBY_ACCESS);
    return true;
  }

  /**
   * OPEN cursor, producing ASE_OPEN_STATEMENT. There is no pin, so OPEN alone fails and is rolled
   * back.
   */
  public static boolean open_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "open_statement")) return false;
    if (!nextTokenIs(b, ASE_OPEN)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_OPEN);
    // The cursor reference is required.
    r = r && parseReference(b, l + 1, SQL_CURSOR_REFERENCE);
    exit_section_(b, m, ASE_OPEN_STATEMENT, r);
    return r;
  }

  /**
   * Entry rule for the statements in this class. It tries each statement rule in a fixed order and
   * wraps the first success as ASE_OTHER_STATEMENT. Order matters where two rules share a first
   * keyword: DEALLOCATE LOCATOR and ROLLBACK TRIGGER pin only after their second keyword, while
   * DEALLOCATE [CURSOR] and ROLLBACK pin right after the first, so the former must be tried first.
   */
  public static boolean other_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "other_statement")) return false;
    boolean r;
    // Modifier 1 is the value of _COLLAPSE_, the modifier used by name in statistics_target. The
    // label "<other statement>" is what error messages name as expected when nothing matches.
    Marker m = enter_section_(b, l, 1, "<other statement>");
    // Most alternatives begin with a fast first-token check, so a mismatch costs little before the
    // next one is tried.
    r = begin_transaction_statement(b, l + 1);
    if (!r) r = checkpoint_statement(b, l + 1);
    if (!r) r = close_statement(b, l + 1);
    if (!r) r = commit_statement(b, l + 1);
    if (!r) r = connect_to_statement(b, l + 1);
    if (!r) r = disconnect_statement(b, l + 1);
    if (!r) r = dbcc_statement(b, l + 1);
    // The LOCATOR form comes before the cursor form, for the pin reason given on this method.
    if (!r) r = deallocate_locator_statement(b, l + 1);
    if (!r) r = deallocate_cursor_statement(b, l + 1);
    if (!r) r = delete_statistics_statement(b, l + 1);
    // The DISK rules all start with DISK and each fails cleanly on a wrong second keyword, so
    // their order among themselves does not change the result.
    if (!r) r = disk_init_statement(b, l + 1);
    if (!r) r = disk_mirror_statement(b, l + 1);
    if (!r) r = disk_refit_statement(b, l + 1);
    if (!r) r = disk_reinit_statement(b, l + 1);
    if (!r) r = disk_remirror_statement(b, l + 1);
    if (!r) r = disk_resize_statement(b, l + 1);
    if (!r) r = disk_unmirror_statement(b, l + 1);
    // DUMP DATABASE comes before DUMP TRAN. Both pin only after their second keyword, so each
    // rejects the other's input without consuming it.
    if (!r) r = dump_database_statement(b, l + 1);
    if (!r) r = dump_transaction_statement(b, l + 1);
    if (!r) r = fetch_statement(b, l + 1);
    if (!r) r = kill_statement(b, l + 1);
    // The same holds for LOAD DATABASE and LOAD TRAN.
    if (!r) r = load_database_statement(b, l + 1);
    if (!r) r = load_transaction_statement(b, l + 1);
    if (!r) r = lock_table_statement(b, l + 1);
    if (!r) r = mount_statement(b, l + 1);
    if (!r) r = unmount_statement(b, l + 1);
    if (!r) r = online_database_statement(b, l + 1);
    if (!r) r = open_statement(b, l + 1);
    if (!r) r = prepare_transaction_statement(b, l + 1);
    if (!r) r = print_statement(b, l + 1);
    if (!r) r = quiesce_database_statement(b, l + 1);
    if (!r) r = raiserror_statement(b, l + 1);
    if (!r) r = readtext_statement(b, l + 1);
    if (!r) r = reconfigure_statement(b, l + 1);
    if (!r) r = reorg_statement(b, l + 1);
    // ROLLBACK TRIGGER must be tried before rollback_statement, which pins as soon as ROLLBACK is
    // read.
    if (!r) r = rollback_trigger_statement(b, l + 1);
    if (!r) r = rollback_statement(b, l + 1);
    if (!r) r = save_transaction_statement(b, l + 1);
    // SET is tried late in the chain. set_statement pins after SET, so any SET input ends here,
    // even if its body fails.
    if (!r) r = set_statement(b, l + 1);
    if (!r) r = setuser_statement(b, l + 1);
    if (!r) r = shutdown_statement(b, l + 1);
    if (!r) r = update_statistics_statement(b, l + 1);
    if (!r) r = use_catalog_statement(b, l + 1);
    if (!r) r = waitfor_statement(b, l + 1);
    if (!r) r = writetext_statement(b, l + 1);
    // pinned is false: if no alternative matched, the section rolls back and the rule returns
    // false.
    exit_section_(b, l, m, ASE_OTHER_STATEMENT, r, false, null);
    return r;
  }

  // PARTITION partition_name
  static boolean partition_clause(PsiBuilder b, int l) {
    // PARTITION name. It is pinned on PARTITION, so a PARTITION keyword without a name still
    // succeeds, with an error, and callers that make this clause optional keep the keyword.
    if (!recursion_guard_(b, l, "partition_clause")) return false;
    if (!nextTokenIs(b, ASE_PARTITION)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ASE_PARTITION);
    // With the pin, a missing name does not hand PARTITION back to a caller's later lookahead.
    p = r; // pin = 1
    r = r && parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // integer | partition_name
  static boolean partition_or_number(PsiBuilder b, int l) {
    // A number is tried first, then a partition reference. Used in DBCC partition positions.
    if (!recursion_guard_(b, l, "partition_or_number")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A numeric token is therefore never read as a partition name.
    r = parseNumber(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * PREPARE TRAN | TRANSACTION with nothing after it, producing ASE_PREPARE_TRANSACTION_STATEMENT.
   */
  public static boolean prepare_transaction_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "prepare_transaction_statement")) return false;
    if (!nextTokenIs(b, ASE_PREPARE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_PREPARE);
    // No pin: PREPARE without a transaction keyword fails and is restored.
    r = r && tran_or_transaction(b, l + 1);
    exit_section_(b, m, ASE_PREPARE_TRANSACTION_STATEMENT, r);
    return r;
  }

  /**
   * PRINT string [, arg_list], producing ASE_PRINT_STATEMENT.
   */
  public static boolean print_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "print_statement")) return false;
    if (!nextTokenIs(b, ASE_PRINT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ASE_PRINT);
    // The format must be a string literal. A PRINT followed by anything else fails and is rolled
    // back.
    r = r && parseString(b, l + 1);
    // Pinned once the string has been read, so a bad argument list keeps the statement, with an
    // error.
    p = r; // pin = 2
    r = r && print_statement_2(b, l + 1);
    exit_section_(b, l, m, ASE_PRINT_STATEMENT, r, p, null);
    return r || p;
  }

  // [, arg_list]
  private static boolean print_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "print_statement_2")) return false;
    // The result is ignored. The ", args" part is optional.
    print_statement_2_0(b, l + 1);
    return true;
  }

  // , arg_list
  private static boolean print_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "print_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && arg_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * QUIESCE DATABASE tag, then RELEASE or HOLD db [, db]*, then [FOR EXTERNAL DUMP] and [TO device
   * [WITH OVERRIDE]], producing ASE_QUIESCE_DATABASE_STATEMENT.
   */
  public static boolean quiesce_database_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement")) return false;
    if (!nextTokenIs(b, ASE_QUIESCE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeTokens(b, 2, ASE_QUIESCE, ASE_DATABASE);
    p = r; // pin = 2
    // The tag after QUIESCE DATABASE is read as a bare identifier, not as a reference.
    r = r && report_error_(b, consumeIdentifier(b, l + 1));
    // RELEASE or HOLD is required and is reported when missing. The optional parts are still
    // attempted.
    r = p && report_error_(b, quiesce_database_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, quiesce_database_statement_4(b, l + 1)) && r;
    r = p && quiesce_database_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, ASE_QUIESCE_DATABASE_STATEMENT, r, p, null);
    return r || p;
  }

  // RELEASE | (HOLD database_name (, database_name)*)
  private static boolean quiesce_database_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // RELEASE is tried first. HOLD needs at least one database name after it.
    r = consumeToken(b, ASE_RELEASE);
    if (!r) r = quiesce_database_statement_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // HOLD database_name (, database_name)*
  private static boolean quiesce_database_statement_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // HOLD is followed by catalog references, with further ones after commas.
    r = consumeToken(b, ASE_HOLD);
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    r = r && quiesce_database_statement_3_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (, database_name)*
  private static boolean quiesce_database_statement_3_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement_3_1_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!quiesce_database_statement_3_1_2_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "quiesce_database_statement_3_1_2", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  // , database_name
  private static boolean quiesce_database_statement_3_1_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement_3_1_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // [FOR EXTERNAL DUMP]
  private static boolean quiesce_database_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement_4")) return false;
    // FOR EXTERNAL DUMP must appear in full. parseTokens restores partial input.
    parseTokens(b, 0, ASE_FOR, ASE_EXTERNAL, ASE_DUMP);
    return true;
  }

  // [TO dump_device [WITH OVERRIDE]]
  private static boolean quiesce_database_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement_5")) return false;
    quiesce_database_statement_5_0(b, l + 1);
    return true;
  }

  // TO dump_device [WITH OVERRIDE]
  private static boolean quiesce_database_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement_5_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TO);
    r = r && dump_device(b, l + 1);
    r = r && quiesce_database_statement_5_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH OVERRIDE]
  private static boolean quiesce_database_statement_5_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "quiesce_database_statement_5_0_2")) return false;
    // WITH OVERRIDE is accepted only after a TO device.
    parseTokens(b, 0, ASE_WITH, ASE_OVERRIDE);
    return true;
  }

  public static boolean raiserror_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raiserror_statement")) return false;
    if (!nextTokenIs(b, ASE_RAISERROR)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ASE_RAISERROR);
    r = r && parseNumber(b, l + 1);
    // Pinned once the error number has been read.
    p = r; // pin = 2
    // Each optional part always returns true, so the report_error_ wrappers here do not add
    // errors.
    r = r && report_error_(b, raiserror_statement_2(b, l + 1));
    r = p && report_error_(b, raiserror_statement_3(b, l + 1)) && r;
    r = p && raiserror_statement_4(b, l + 1) && r;
    exit_section_(b, l, m, ASE_RAISERROR_STATEMENT, r, p, null);
    return r || p;
  }

  // [STRING]
  private static boolean raiserror_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raiserror_statement_2")) return false;
    // The result is ignored. The message string is optional.
    parseString(b, l + 1);
    return true;
  }

  // [, arg_list]
  private static boolean raiserror_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raiserror_statement_3")) return false;
    raiserror_statement_3_0(b, l + 1);
    return true;
  }

  // , arg_list
  private static boolean raiserror_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raiserror_statement_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMMA);
    r = r && arg_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [WITH ERRORDATA select_target_list]
  private static boolean raiserror_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raiserror_statement_4")) return false;
    raiserror_statement_4_0(b, l + 1);
    return true;
  }

  // WITH ERRORDATA select_target_list
  private static boolean raiserror_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "raiserror_statement_4_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeTokens(b, 0, ASE_WITH, ASE_ERRORDATA);
    // The targets after WITH ERRORDATA are read by AseDmlParsing.select_target_list.
    r = r && AseDmlParsing.select_target_list(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * READTEXT column expression offset size [HOLDLOCK | NOHOLDLOCK] [READPAST] [USING BYTES |
   * CHARACTERS | CHARS] [isolation], producing ASE_READTEXT_STATEMENT.
   */
  public static boolean readtext_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement")) return false;
    if (!nextTokenIs(b, ASE_READTEXT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ASE_READTEXT);
    // The column reference is required before the pin.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    // Pinned once READTEXT and the column have been read.
    p = r; // pin = 2
    // The text pointer is a simple expression parsed with argument 0.
    r = r && report_error_(b, parseSimpleExpression(b, l + 1, 0));
    // The offset and the size are two separate numbers, each reported when missing.
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && report_error_(b, parseNumber(b, l + 1)) && r;
    r = p && report_error_(b, readtext_statement_5(b, l + 1)) && r;
    r = p && report_error_(b, readtext_statement_6(b, l + 1)) && r;
    r = p && report_error_(b, readtext_statement_7(b, l + 1)) && r;
    r = p && readtext_statement_8(b, l + 1) && r;
    exit_section_(b, l, m, ASE_READTEXT_STATEMENT, r, p, null);
    return r || p;
  }

  /**
   * Optional HOLDLOCK or NOHOLDLOCK. The inner alternation rolls back on failure, and this wrapper
   * always succeeds.
   */
  private static boolean readtext_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement_5")) return false;
    readtext_statement_5_0(b, l + 1);
    return true;
  }

  private static boolean readtext_statement_5_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement_5_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_HOLDLOCK);
    if (!r) r = consumeToken(b, ASE_NOHOLDLOCK);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean readtext_statement_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement_6")) return false;
    // The result is ignored, so READPAST is optional.
    consumeToken(b, ASE_READPAST);
    return true;
  }

  private static boolean readtext_statement_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement_7")) return false;
    readtext_statement_7_0(b, l + 1);
    return true;
  }

  /**
   * USING must be followed by BYTES, CHARACTERS or CHARS. Otherwise USING is restored.
   */
  private static boolean readtext_statement_7_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement_7_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_USING);
    r = r && readtext_statement_7_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean readtext_statement_7_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement_7_0_1")) return false;
    Marker m = enter_section_(b);
    // BYTES, CHARACTERS and CHARS are three distinct tokens.
    boolean r = consumeToken(b, ASE_BYTES);
    if (!r) r = consumeToken(b, ASE_CHARACTERS);
    if (!r) r = consumeToken(b, ASE_CHARS);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean readtext_statement_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "readtext_statement_8")) return false;
    // The isolation clause is read by AseDmlParsing.isolation_clause. Its result is ignored.
    AseDmlParsing.isolation_clause(b, l + 1);
    return true;
  }

  /**
   * RECONFIGURE alone, producing ASE_RECONFIGURE_STATEMENT.
   */
  public static boolean reconfigure_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reconfigure_statement")) return false;
    if (!nextTokenIs(b, ASE_RECONFIGURE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_RECONFIGURE);
    exit_section_(b, m, ASE_RECONFIGURE_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // REORG reorg_tail
  public static boolean reorg_statement(PsiBuilder b, int l) {
    // REORG followed by one of four subcommands, producing ASE_REORG_STATEMENT.
    if (!recursion_guard_(b, l, "reorg_statement")) return false;
    if (!nextTokenIs(b, ASE_REORG)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ASE_REORG);
    // Pinned on REORG, so an unknown subcommand keeps the statement node, with an error.
    p = r; // pin = 1
    r = r && reorg_tail(b, l + 1);
    exit_section_(b, l, m, ASE_REORG_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // RECLAIM_SPACE table_ref (index_ref &(WITH|PARTITION) | !PARTITION statement_recover index_ref)? (partition_clause)? reorg_with_options_tail
  //       |FORWARDED_ROWS table_ref (partition_clause)? reorg_with_options_tail
  //       |COMPACT table_ref (partition_clause)? reorg_with_options_tail
  //       |REBUILD table_ref (index_ref &PARTITION | statement_recover index_ref)? (partition_clause)?
  static boolean reorg_tail(PsiBuilder b, int l) {
    // RECLAIM_SPACE, FORWARDED_ROWS, COMPACT and REBUILD, tried in that order. Each starts with
    // its own keyword.
    if (!recursion_guard_(b, l, "reorg_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Only one alternative can get past its first token.
    r = reorg_tail_0(b, l + 1);
    if (!r) r = reorg_tail_1(b, l + 1);
    if (!r) r = reorg_tail_2(b, l + 1);
    if (!r) r = reorg_tail_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // RECLAIM_SPACE table_ref (index_ref &(WITH|PARTITION) | !PARTITION statement_recover index_ref)? (partition_clause)? reorg_with_options_tail
  private static boolean reorg_tail_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // RECLAIM_SPACE table [index] [PARTITION p] [WITH options].
    r = consumeToken(b, ASE_RECLAIM_SPACE);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && reorg_tail_0_2(b, l + 1);
    r = r && reorg_tail_0_3(b, l + 1);
    // The WITH tail is optional and always succeeds.
    r = r && reorg_with_options_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (index_ref &(WITH|PARTITION) | !PARTITION statement_recover index_ref)?
  private static boolean reorg_tail_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_2")) return false;
    reorg_tail_0_2_0(b, l + 1);
    return true;
  }

  // index_ref &(WITH|PARTITION)
  //             | !PARTITION statement_recover index_ref
  private static boolean reorg_tail_0_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // For REORG RECLAIM_SPACE t i WITH RESUME, the first form reads i and sees WITH ahead. For
    // REORG RECLAIM_SPACE t i with nothing after it, the lookahead fails, everything rolls back,
    // and the second form reads i after its statement_recover gate.
    r = reorg_tail_0_2_0_0(b, l + 1);
    if (!r) r = reorg_tail_0_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_ref &(WITH|PARTITION)
  private static boolean reorg_tail_0_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && reorg_tail_0_2_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(WITH|PARTITION)
  private static boolean reorg_tail_0_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0_0_1")) return false;
    // The _AND_ section is a positive lookahead. It checks for WITH or PARTITION and then restores
    // the builder, so the keyword is still there for partition_clause or reorg_with_options_tail.
    Marker m = enter_section_(b, l, _AND_, null);
    boolean r = reorg_tail_0_2_0_0_1_0(b, l + 1);
    // pinned is false and no type is given, so the section leaves no node and no consumed tokens
    // behind.
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // WITH|PARTITION
  private static boolean reorg_tail_0_2_0_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WITH);
    if (!r) r = consumeToken(b, ASE_PARTITION);
    exit_section_(b, m, null, r);
    return r;
  }

  // !PARTITION statement_recover index_ref
  private static boolean reorg_tail_0_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The negative check keeps this form from taking the PARTITION keyword, so REORG RECLAIM_SPACE
    // t PARTITION p reaches partition_clause.
    r = reorg_tail_0_2_0_1_0(b, l + 1);
    // statement_recover gates the index name in this form, as in the other
    // statement_recover-then-reference forms in this class.
    r = r && AseGeneratedParser.statement_recover(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // !PARTITION
  private static boolean reorg_tail_0_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_2_0_1_0")) return false;
    // _NOT_ section: whatever is consumed is undone, and only the inverted result counts.
    Marker m = enter_section_(b, l, _NOT_, null);
    // r is true exactly when the next token is not PARTITION.
    boolean r = !consumeToken(b, ASE_PARTITION);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // (partition_clause)?
  private static boolean reorg_tail_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_0_3")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // FORWARDED_ROWS table_ref (partition_clause)? reorg_with_options_tail
  private static boolean reorg_tail_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_FORWARDED_ROWS);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && reorg_tail_1_2(b, l + 1);
    r = r && reorg_with_options_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (partition_clause)?
  private static boolean reorg_tail_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_1_2")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // COMPACT table_ref (partition_clause)? reorg_with_options_tail
  private static boolean reorg_tail_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COMPACT);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && reorg_tail_2_2(b, l + 1);
    r = r && reorg_with_options_tail(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (partition_clause)?
  private static boolean reorg_tail_2_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_2_2")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // REBUILD table_ref (index_ref &PARTITION | statement_recover index_ref)? (partition_clause)?
  private static boolean reorg_tail_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // REBUILD table [index] [PARTITION p]. Unlike the other three subcommands, it has no WITH
    // options tail.
    r = consumeToken(b, ASE_REBUILD);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && reorg_tail_3_2(b, l + 1);
    r = r && reorg_tail_3_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (index_ref &PARTITION | statement_recover index_ref)?
  private static boolean reorg_tail_3_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_3_2")) return false;
    reorg_tail_3_2_0(b, l + 1);
    return true;
  }

  // index_ref &PARTITION
  //                     | statement_recover index_ref
  private static boolean reorg_tail_3_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_3_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Unlike RECLAIM_SPACE, only PARTITION is looked for after the index name, and the second form
    // has no negative PARTITION check.
    r = reorg_tail_3_2_0_0(b, l + 1);
    if (!r) r = reorg_tail_3_2_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_ref &PARTITION
  private static boolean reorg_tail_3_2_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_3_2_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    r = r && reorg_tail_3_2_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &PARTITION
  private static boolean reorg_tail_3_2_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_3_2_0_0_1")) return false;
    // _AND_ lookahead on PARTITION. partition_clause then consumes the keyword.
    Marker m = enter_section_(b, l, _AND_, null);
    boolean r = consumeToken(b, ASE_PARTITION);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // statement_recover index_ref
  private static boolean reorg_tail_3_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_3_2_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The fallback form for an index name that is not followed by PARTITION.
    r = AseGeneratedParser.statement_recover(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (partition_clause)?
  private static boolean reorg_tail_3_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_tail_3_3")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // optional with_options_clause whose options are RESUME | TIME = number_string | COMPRESS
  static boolean reorg_with_options_tail(PsiBuilder b, int l) {
    // An optional WITH clause whose options are RESUME, TIME = number_string or COMPRESS. This
    // rule always succeeds.
    if (!recursion_guard_(b, l, "reorg_with_options_tail")) return false;
    // with_options_clause gets the adapter field below, which calls reorg_with_options_tail_0_0
    // for each option.
    AseGeneratedParser.with_options_clause(b, l + 1, reorg_with_options_tail_0_0_parser_);
    return true;
  }

  // RESUME|TIME = number_string|COMPRESS
  private static boolean reorg_with_options_tail_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_with_options_tail_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // RESUME is tried first, then TIME = value, then COMPRESS.
    r = consumeToken(b, ASE_RESUME);
    if (!r) r = reorg_with_options_tail_0_0_1(b, l + 1);
    if (!r) r = consumeToken(b, ASE_COMPRESS);
    exit_section_(b, m, null, r);
    return r;
  }

  // TIME = number_string
  private static boolean reorg_with_options_tail_0_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "reorg_with_options_tail_0_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_TIME);
    r = r && consumeToken(b, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /**
   * Adapter for the REORG WITH options. It adds one level and calls reorg_with_options_tail_0_0.
   */
  static final GeneratedParserUtilBase.Parser reorg_with_options_tail_0_0_parser_ = new GeneratedParserUtilBase.Parser() {
    @Override
    public boolean parse(PsiBuilder b, int l) {
      return reorg_with_options_tail_0_0(b, l + 1);
    }
  };

  /**
   * ROLLBACK [TRANSACTION | TRAN | WORK] [transaction ref], producing ASE_ROLLBACK_STATEMENT.
   */
  public static boolean rollback_statement(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement")) return false;
    if (!nextTokenIs(b, ASE_ROLLBACK)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ASE_ROLLBACK);
    r = r && rollback_statement_1(b, l + 1);
    // Pinned as soon as ROLLBACK is read, because the keyword group is optional. This is why
    // other_statement tries rollback_trigger_statement first.
    p = r; // pin = 2
    r = r && rollback_statement_2(b, l + 1);
    exit_section_(b, l, m, ASE_ROLLBACK_STATEMENT, r, p, null);
    return r || p;
  }

  private static boolean rollback_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_1")) return false;
    // The keyword group's result is ignored, so a missing keyword is fine.
    rollback_statement_1_0(b, l + 1);
    return true;
  }

  private static boolean rollback_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_1_0")) return false;
    Marker m = enter_section_(b);
    // TRANSACTION, TRAN and WORK, with the same order and tokens as commit_statement_1_0.
    boolean r = consumeToken(b, ASE_TRANSACTION);
    if (!r) r = consumeToken(b, ASE_TRAN);
    if (!r) r = consumeToken(b, ASE_WORK);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean rollback_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2")) return false;
    // The transaction reference is optional. A failed attempt rolls back inside
    // rollback_statement_2_0.
    rollback_statement_2_0(b, l + 1);
    return true;
  }

  private static boolean rollback_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The same tx_ref_condition gate as in COMMIT and BEGIN TRAN, before the reference is read.
    r = tx_ref_condition(b, l + 1);
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_TRANSACTION_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }


  /* ********************************************************** */
  // ROLLBACK TRIGGER [WITH raiserror_statement]
  public static boolean rollback_trigger_statement(PsiBuilder b, int l) {
    // ROLLBACK TRIGGER [WITH raiserror_statement], producing ASE_ROLLBACK_TRIGGER_STATEMENT.
    if (!recursion_guard_(b, l, "rollback_trigger_statement")) return false;
    if (!nextTokenIs(b, ASE_ROLLBACK)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    // The pin index equals the token count, so ROLLBACK without TRIGGER returns false with no
    // error, and the section restores it for rollback_statement.
    r = consumeTokens(b, 2, ASE_ROLLBACK, ASE_TRIGGER);
    p = r; // pinned after ROLLBACK TRIGGER
    // The WITH part is optional and always succeeds.
    r = r && rollback_trigger_statement_2(b, l + 1);
    exit_section_(b, l, m, ASE_ROLLBACK_TRIGGER_STATEMENT, r, p, null);
    return r || p;
  }

  // [WITH raiserror_statement]
  private static boolean rollback_trigger_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_trigger_statement_2")) return false;
    rollback_trigger_statement_2_0(b, l + 1);
    return true;
  }

  // WITH raiserror_statement
  private static boolean rollback_trigger_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "rollback_trigger_statement_2_0")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, ASE_WITH);
    // The nested statement is a full raiserror_statement, including its own pin after the error
    // number.
    p = p && raiserror_statement(b, l + 1);
    // If raiserror_statement fails, WITH is restored and ROLLBACK TRIGGER stands alone.
    exit_section_(b, m, null, p);
    return p;
  }

  /* ********************************************************** */
  // SAVE TRANSACTION savepoint_reference
  public static boolean save_transaction_statement(PsiBuilder b, int l) {
    // SAVE TRANSACTION savepoint, producing ASE_SAVE_TRANSACTION_STATEMENT. Only the full
    // TRANSACTION keyword is accepted, not TRAN.
    if (!recursion_guard_(b, l, "save_transaction_statement")) return false;
    if (!nextTokenIs(b, ASE_SAVE)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    // Pinned only after both keywords, so SAVE TRAN fails and is restored.
    r = consumeTokens(b, 2, ASE_SAVE, ASE_TRANSACTION);
    p = r; // pinned after SAVE TRANSACTION
    // The savepoint reference is required and is reported when missing.
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_SAVEPOINT_REFERENCE);
    exit_section_(b, l, m, ASE_SAVE_TRANSACTION_STATEMENT, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // set_assignment (COMMA set_assignment)*
  static boolean set_assignment_list(PsiBuilder b, int l) {
    // One or more SET assignments separated by commas. Each assignment is read by
    // AseDmlParsing.set_assignment.
    if (!recursion_guard_(b, l, "set_assignment_list")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = AseDmlParsing.set_assignment(b, l + 1);
    // Once the first assignment parses, the list is pinned and later failures keep it, with
    // errors.
    p = r; // pinned after the first assignment
    r = r && set_assignment_list_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (COMMA set_assignment)*
  private static boolean set_assignment_list_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment_list_1")) return false;
    while (true) {
      int c = current_position_(b);
      if (!set_assignment_list_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "set_assignment_list_1", c)) break;
    }
    return true;
  }

  // COMMA set_assignment
  private static boolean set_assignment_list_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_assignment_list_1_0")) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, 0, null);
    r = consumeToken(b, ASE_COMMA);
    // Each ", assignment" pair is pinned on the comma, so a trailing comma is kept and the missing
    // assignment is reported.
    p = r; // pinned after COMMA
    r = r && AseDmlParsing.set_assignment(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /* ********************************************************** */
  // SET (standard_set | set_assignment_list)
  public static boolean set_statement(PsiBuilder b, int l) {
    // SET followed by a SET option form or by assignments, producing ASE_SET_STATEMENT.
    if (!recursion_guard_(b, l, "set_statement")) return false;
    if (!nextTokenIs(b, ASE_SET)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    r = consumeToken(b, ASE_SET);
    // Pinned on SET, so any SET input produces this node, even if nothing after SET is recognised.
    p = r; // pinned after SET
    r = r && set_statement_1(b, l + 1);
    exit_section_(b, l, m, ASE_SET_STATEMENT, r, p, null);
    return r || p;
  }

  // standard_set | set_assignment_list
  private static boolean set_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "set_statement_1")) return false;
    boolean p;
    Marker m = enter_section_(b);
    // standard_set is tried first. Only when no option form matches is the input read as
    // assignments.
    p = standard_set(b, l + 1);
    if (!p) p = set_assignment_list(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  /* ********************************************************** */
  // SETUSER [STRING]
  public static boolean setuser_statement(PsiBuilder b, int l) {
    // SETUSER with an optional string, producing ASE_SETUSER_STATEMENT.
    if (!recursion_guard_(b, l, "setuser_statement")) return false;
    if (!nextTokenIs(b, ASE_SETUSER)) return false;
    Marker m = enter_section_(b);
    boolean p;
    p = consumeToken(b, ASE_SETUSER);
    // The string is optional, so SETUSER alone is accepted.
    p = p && setuser_statement_1(b, l + 1);
    exit_section_(b, m, ASE_SETUSER_STATEMENT, p);
    return p;
  }

  // [STRING]
  private static boolean setuser_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "setuser_statement_1")) return false;
    // The result is ignored.
    parseString(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // SHUTDOWN [CLUSTER | server_reference &WITH | statement_recover server_reference] [WITH (WAIT (OP_EQ STRING)? | NOWAIT)]
  public static boolean shutdown_statement(PsiBuilder b, int l) {
    // SHUTDOWN [CLUSTER | server] [WITH WAIT [= string] | WITH NOWAIT], producing
    // ASE_SHUTDOWN_STATEMENT.
    if (!recursion_guard_(b, l, "shutdown_statement")) return false;
    if (!nextTokenIs(b, ASE_SHUTDOWN)) return false;
    Marker m = enter_section_(b, l, 0, null);
    boolean r, p;
    r = consumeToken(b, ASE_SHUTDOWN);
    r = r && shutdown_statement_1(b, l + 1);
    // Pinned after SHUTDOWN, since the target is optional.
    p = r; // pinned after the optional target
    r = r && shutdown_statement_2(b, l + 1);
    exit_section_(b, l, m, ASE_SHUTDOWN_STATEMENT, r, p, null);
    return r || p;
  }

  // [CLUSTER | server_reference &WITH | statement_recover server_reference]
  private static boolean shutdown_statement_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1")) return false;
    shutdown_statement_1_0(b, l + 1);
    return true;
  }

  // CLUSTER | server_reference &WITH | statement_recover server_reference
  private static boolean shutdown_statement_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1_0")) return false;
    boolean p;
    Marker m = enter_section_(b);
    // CLUSTER first, then a server name that must be followed by WITH, then a server name gated by
    // statement_recover. For SHUTDOWN srv WITH NOWAIT, the second form reads srv and sees WITH
    // ahead.
    p = consumeToken(b, ASE_CLUSTER);
    if (!p) p = shutdown_statement_1_0_1(b, l + 1);
    if (!p) p = shutdown_statement_1_0_2(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // server_reference &WITH
  private static boolean shutdown_statement_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1_0_1")) return false;
    boolean p;
    Marker m = enter_section_(b);
    // The server reference type comes from AseElementTypes.Extra.
    p = parseReference(b, l + 1, AseElementTypes.Extra.ASE_SERVER_REFERENCE);
    p = p && shutdown_statement_1_0_1_1(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // &WITH (lookahead, consumes nothing)
  private static boolean shutdown_statement_1_0_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1_0_1_1")) return false;
    // Modifier 8 is the value of _AND_, used by name in statistics_index_ref_suffix. WITH is
    // checked and then handed back for shutdown_statement_2.
    Marker m = enter_section_(b, l, 8, null);
    boolean p;
    // Whatever consumeToken takes here is undone on exit, because the section is a lookahead.
    p = consumeToken(b, ASE_WITH);
    exit_section_(b, l, m, null, p, false, null);
    return p;
  }

  // statement_recover server_reference
  private static boolean shutdown_statement_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_1_0_2")) return false;
    boolean p;
    Marker m = enter_section_(b);
    // The fallback form for a server name not followed by WITH.
    p = AseGeneratedParser.statement_recover(b, l + 1);
    p = p && parseReference(b, l + 1, AseElementTypes.Extra.ASE_SERVER_REFERENCE);
    exit_section_(b, m, null, p);
    return p;
  }

  // [WITH (WAIT (OP_EQ STRING)? | NOWAIT)]
  private static boolean shutdown_statement_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_2")) return false;
    shutdown_statement_2_0(b, l + 1);
    return true;
  }

  // WITH (WAIT (OP_EQ STRING)? | NOWAIT)
  private static boolean shutdown_statement_2_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_2_0")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, ASE_WITH);
    // WITH must be followed by WAIT or NOWAIT. Otherwise WITH is restored.
    p = p && shutdown_statement_2_0_1(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // WAIT (OP_EQ STRING)? | NOWAIT
  private static boolean shutdown_statement_2_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_2_0_1")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = shutdown_statement_2_0_1_0(b, l + 1);
    // WAIT, with its optional "= string", is tried before NOWAIT.
    if (!p) p = consumeToken(b, ASE_NOWAIT);
    exit_section_(b, m, null, p);
    return p;
  }

  // WAIT (OP_EQ STRING)?
  private static boolean shutdown_statement_2_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_2_0_1_0")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, ASE_WAIT);
    p = p && shutdown_statement_2_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // (OP_EQ STRING)?
  private static boolean shutdown_statement_2_0_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_2_0_1_0_1")) return false;
    shutdown_statement_2_0_1_0_1_0(b, l + 1);
    return true;
  }

  // OP_EQ STRING
  private static boolean shutdown_statement_2_0_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "shutdown_statement_2_0_1_0_1_0")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, ASE_OP_EQ);
    // The string after "=" is required once "=" has been read. Otherwise the pair rolls back and
    // WAIT stands alone.
    p = p && parseString(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  /* ********************************************************** */
  // One of the SET options that is switched on or off
  static boolean standard_on_off_property(PsiBuilder b, int l) {
    // The SET options that take a shared ON or OFF at the end. They are tried one by one, and the
    // first match is consumed.
    if (!recursion_guard_(b, l, "standard_on_off_property")) return false;
    boolean p;
    Marker m = enter_section_(b);
    // Most entries are single tokens. Multi-token entries have their own sub-rules or use
    // parseTokens.
    p = consumeToken(b, ASE_ADVANCED_AGGREGATION);
    if (!p) p = consumeToken(b, ASE_ANSINULL);
    if (!p) p = consumeToken(b, ASE_ANSI_PERMISSIONS);
    if (!p) p = standard_on_off_property_3(b, l + 1);
    if (!p) p = standard_on_off_property_4(b, l + 1);
    if (!p) p = consumeToken(b, ASE_CHAINED);
    // CLOSE ON ENDTRAN as an all-or-nothing triple.
    if (!p) p = parseTokens(b, 0, ASE_CLOSE, ASE_ON, ASE_ENDTRAN);
    if (!p) p = consumeToken(b, ASE_DEFERRED_NAME_RESOLUTION);
    if (!p) p = consumeToken(b, ASE_EXPORT_OPTIONS);
    if (!p) p = consumeToken(b, ASE_FMTONLY);
    if (!p) p = consumeToken(b, ASE_INDEX_UNION);
    if (!p) p = consumeToken(b, ASE_LITERAL_AUTOPARAM);
    if (!p) p = consumeToken(b, ASE_METRICS_CAPTURE);
    if (!p) p = consumeToken(b, ASE_NOCOUNT);
    if (!p) p = consumeToken(b, ASE_NOEXEC);
    if (!p) p = consumeToken(b, ASE_PARSEONLY);
    if (!p) p = consumeToken(b, ASE_PROCID);
    if (!p) p = consumeToken(b, ASE_PROC_OUTPUT_PARAMS);
    if (!p) p = consumeToken(b, ASE_PROC_RETURN_STATUS);
    if (!p) p = consumeToken(b, ASE_SELF_RECURSION);
    if (!p) p = consumeToken(b, ASE_SHOWPLAN);
    if (!p) p = consumeToken(b, ASE_SORT_RESOURCES);
    if (!p) p = consumeToken(b, ASE_CIS_RPC_HANDLING);
    if (!p) p = consumeToken(b, ASE_FIPSFLAGGER);
    if (!p) p = consumeToken(b, ASE_FLUSHMESSAGE);
    if (!p) p = consumeToken(b, ASE_FORCEPLAN);
    // IDENTITY_INSERT and IDENTITY_UPDATE take a table reference before the ON or OFF.
    if (!p) p = standard_on_off_property_26(b, l + 1);
    if (!p) p = standard_on_off_property_27(b, l + 1);
    if (!p) p = standard_on_off_property_28(b, l + 1);
    if (!p) p = standard_on_off_property_29(b, l + 1);
    if (!p) p = consumeToken(b, ASE_QUOTED_IDENTIFIER);
    // ROLE, then a string or a role reference with an optional password clause.
    if (!p) p = standard_on_off_property_31(b, l + 1);
    if (!p) p = consumeToken(b, ASE_SEND_LOCATOR);
    if (!p) p = consumeToken(b, ASE_SHOW_EXEC_INFO);
    if (!p) p = consumeToken(b, ASE_SHOW_SQLTEXT);
    if (!p) p = consumeToken(b, ASE_SHOW_TRANSFORMED_SQL);
    if (!p) p = consumeToken(b, ASE_STATEMENT_CACHE);
    // STATISTICS followed by one of five keywords.
    if (!p) p = standard_on_off_property_37(b, l + 1);
    if (!p) p = consumeToken(b, ASE_STRICT_DTM_ENFORCEMENT);
    if (!p) p = consumeToken(b, ASE_STRING_RTRUNCATION);
    exit_section_(b, m, null, p);
    return p;
  }

  // ARITHABORT (ARITH_OVERFLOW | NUMERIC_TRUNCATION)?
  private static boolean standard_on_off_property_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_3")) return false;
    boolean p;
    Marker m = enter_section_(b);
    // ARITHABORT, optionally followed by ARITH_OVERFLOW or NUMERIC_TRUNCATION.
    p = consumeToken(b, ASE_ARITHABORT);
    p = p && standard_on_off_property_3_1(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // (ARITH_OVERFLOW | NUMERIC_TRUNCATION)?
  private static boolean standard_on_off_property_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_3_1")) return false;
    standard_on_off_property_3_1_0(b, l + 1);
    return true;
  }

  // ARITH_OVERFLOW | NUMERIC_TRUNCATION
  private static boolean standard_on_off_property_3_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_3_1_0")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, ASE_ARITH_OVERFLOW);
    if (!p) p = consumeToken(b, ASE_NUMERIC_TRUNCATION);
    exit_section_(b, m, null, p);
    return p;
  }

  // ARITHIGNORE (ARITH_OVERFLOW)?
  private static boolean standard_on_off_property_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_4")) return false;
    boolean p;
    Marker m = enter_section_(b);
    // ARITHIGNORE, optionally followed by ARITH_OVERFLOW only.
    p = consumeToken(b, ASE_ARITHIGNORE);
    p = p && standard_on_off_property_4_1(b, l + 1);
    exit_section_(b, m, null, p);
    return p;
  }

  // (ARITH_OVERFLOW)?
  private static boolean standard_on_off_property_4_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_4_1")) return false;
    // The result is ignored.
    consumeToken(b, ASE_ARITH_OVERFLOW);
    return true;
  }

  // IDENTITY_INSERT table_reference
  private static boolean standard_on_off_property_26(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_26")) return false;
    boolean p;
    Marker m = enter_section_(b);
    // The table reference is required after IDENTITY_INSERT.
    p = consumeToken(b, ASE_IDENTITY_INSERT);
    p = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, p);
    return p;
  }

  // IDENTITY_UPDATE table_reference
  private static boolean standard_on_off_property_27(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_27")) return false;
    boolean p;
    Marker m = enter_section_(b);
    p = consumeToken(b, ASE_IDENTITY_UPDATE);
    p = p && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, p);
    return p;
  }
  private static boolean standard_on_off_property_28(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_28")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // OFFSETS followed by one of nine keywords.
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
    // These are token types matched after OFFSETS, not a list of tables or procedures.
    r = consumeToken(b, ASE_SELECT);
    if (!r) r = consumeToken(b, ASE_FROM);
    if (!r) r = consumeToken(b, ASE_ORDER);
    if (!r) r = consumeToken(b, ASE_COMPUTE);
    if (!r) r = consumeToken(b, ASE_TABLE);
    if (!r) r = consumeToken(b, ASE_PROCEDURE);
    // The statement keyword uses the token type ASE_STATEMENT_TOKEN.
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
    // PLAN followed by DUMP or LOAD, by EXISTS CHECK, or by REPLACE.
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
    // The DUMP | LOAD form is tried first.
    r = standard_on_off_property_29_1_0(b, l + 1);
    // EXISTS CHECK as an all-or-nothing pair.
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
    // After DUMP or LOAD comes either nothing before ON or OFF, or an identifier.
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
    // SET PLAN DUMP ON: DUMP is read, the lookahead sees ON and consumes nothing, and
    // standard_on_off_set's final on_off takes ON. SET PLAN DUMP grp ON: no ON or OFF is ahead, so
    // grp is read as an identifier.
    r = standard_on_off_property_29_1_0_1_0(b, l + 1);
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &on_off (lookahead only, consumes nothing)
  private static boolean standard_on_off_property_29_1_0_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_29_1_0_1_0")) return false;
    // 8 is _AND_ again, a positive lookahead whose consumption is undone.
    Marker m = enter_section_(b, l, 8, null);
    boolean r;
    // on_off is only tested here. The actual ON or OFF is consumed later by standard_on_off_set.
    r = on_off(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  private static boolean standard_on_off_property_31(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_31")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // ROLE followed by a string or a role reference.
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
    // The string is tried first, then a role reference with an optional password clause.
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
    // The role name is a role reference node.
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_ROLE_REFERENCE);
    r = r && standard_on_off_property_31_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [with_passwd_clause]
  private static boolean standard_on_off_property_31_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_31_1_1_1")) return false;
    // The optional password clause is read by AseDdlParsing.with_passwd_clause. Its result is
    // ignored.
    AseDdlParsing.with_passwd_clause(b, l + 1);
    return true;
  }

  private static boolean standard_on_off_property_37(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_property_37")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // STATISTICS followed by SIMULATE, IO, SUBQUERYCACHE, TIME or PLANCOST.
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
    // Five distinct tokens. Anything else after STATISTICS fails this property.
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
    // One or more properties followed by a single ON or OFF for all of them. SET NOCOUNT,
    // QUOTED_IDENTIFIER ON reads two properties and then ON.
    if (!recursion_guard_(b, l, "standard_on_off_set")) return false;
    Marker m = enter_section_(b);
    boolean r;
    r = standard_on_off_property(b, l + 1);
    // Commas separate the properties, and only one on_off comes at the end.
    r = r && standard_on_off_set_1(b, l + 1);
    // A property list without a closing ON or OFF fails the whole on/off form and rolls back.
    r = r && on_off(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (',' standard_on_off_property)*
  private static boolean standard_on_off_set_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_on_off_set_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!standard_on_off_set_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "standard_on_off_set_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  /**
   * A comma without a valid property after it rolls back and ends the loop.
   */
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
    // The SET forms after the SET keyword, tried in order. The first success is consumed.
    if (!recursion_guard_(b, l, "standard_set")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // The on/off form comes first, so a keyword that can start both an on/off property and another
    // SET form, such as PLAN, is first tried as a property and falls through only when that fails.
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
    // OPTION SHOW, OPTTIMEOUTLIMIT and PRINT_MINLOGGED_MODE_OVERRIDE are matched inline as tokens
    // at their place in the order.
    if (!r) r = parseTokens(b, 0, ASE_OPTION, ASE_SHOW);
    if (!r) r = consumeToken(b, ASE_OPTTIMEOUTLIMIT);
    if (!r) r = consumeToken(b, ASE_PRINT_MINLOGGED_MODE_OVERRIDE);
    // The later alternatives each start with their own keyword.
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
    exit_section_(b, m, null, r);
    return r;
  }

  // al_bulk (al_array | al_batch) al_size number
  private static boolean standard_set_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_1")) return false;
    Marker m = enter_section_(b);
    boolean r;
    // BULK ARRAY | BATCH SIZE n. For SET BULK ARRAY SIZE 10, BULK, ARRAY and SIZE are read, then
    // the number.
    r = consumeToken(b, ASE_BULK);
    r = r && standard_set_1_1(b, l + 1);
    // SIZE is required between the array or batch keyword and the number.
    r = r && consumeToken(b, ASE_SIZE);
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
    // BUILTIN_DATE_STRINGS followed by a number.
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
    // CHAR_CONVERT followed by OFF, by ON [WITH ERROR | NO_ERROR], or by a charset [WITH ERROR |
    // NO_ERROR].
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
    // OFF is tried first, then the ON form, then the charset form.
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
    // The WITH part after ON is optional.
    r = consumeToken(b, ASE_ON);
    r = r && standard_set_3_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [al_with (al_error|al_no_error)]
  private static boolean standard_set_3_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1_1_1")) return false;
    // The result is ignored, so a WITH that is not followed by ERROR or NO_ERROR is restored.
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
    // The charset is matched as the single token type ASE_CHARSET.
    r = consumeToken(b, ASE_CHARSET);
    r = r && standard_set_3_1_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [with(al_error|al_no_error)]
  private static boolean standard_set_3_1_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_3_1_2_1")) return false;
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
    // CLIENTNAME followed by a user reference.
    r = consumeToken(b, ASE_CLIENTNAME);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  /*
   * Parser rules for a group of "standard set" statements. Each rule
   * consumes its keyword tokens and then its operand, or tries alternatives for the operand.
   */
  // CLIENTHOSTNAME id
  private static boolean standard_set_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_5")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CLIENTHOSTNAME followed by a bare identifier.
    r = consumeToken(b, ASE_CLIENTHOSTNAME);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // CLIENTAPPLNAME id
  private static boolean standard_set_6(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_6")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_CLIENTAPPLNAME);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "COMPRESSION" (on_off | ASE_DEFAULT)
  private static boolean standard_set_7(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_7")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // COMPRESSION followed by ON, OFF or DEFAULT.
    r = consumeToken(b, ASE_COMPRESSION);
    r = r && standard_set_7_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // on_off | ASE_DEFAULT
  private static boolean standard_set_7_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_7_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // on_off is tried before DEFAULT.
    r = on_off(b, l + 1);
    if (!r) r = consumeToken(b, ASE_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_CURSOR ASE_ROWS qnumber ASE_FOR cursor_reference
  private static boolean standard_set_8(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_8")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // CURSOR ROWS n FOR cursor. The first two tokens are read together, and partial input is
    // rolled back by this section.
    r = consumeTokens(b, 0, ASE_CURSOR, ASE_ROWS);
    r = r && parseNumber(b, l + 1);
    r = r && consumeToken(b, ASE_FOR);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CURSOR_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // "DATEFIRST" qnumber
  private static boolean standard_set_9(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_9")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DATEFIRST followed by a number.
    r = consumeToken(b, ASE_DATEFIRST);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "DATEFORMAT" date_format
  private static boolean standard_set_10(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_10")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DATEFORMAT followed by one of the six orderings in date_format.
    r = consumeToken(b, ASE_DATEFORMAT);
    r = r && date_format(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "DELAYED_COMMIT" (on_off | ASE_DEFAULT)
  private static boolean standard_set_11(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_11")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DELAYED_COMMIT followed by ON, OFF or DEFAULT.
    r = consumeToken(b, ASE_DELAYED_COMMIT);
    r = r && standard_set_11_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // on_off | ASE_DEFAULT
  private static boolean standard_set_11_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_11_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = on_off(b, l + 1);
    if (!r) r = consumeToken(b, ASE_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // "DML_LOGGING" (ASE_MINIMAL | ASE_DEFAULT)
  private static boolean standard_set_12(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_12")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // DML_LOGGING followed by MINIMAL or DEFAULT.
    r = consumeToken(b, ASE_DML_LOGGING);
    r = r && standard_set_12_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_MINIMAL | ASE_DEFAULT
  private static boolean standard_set_12_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_12_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // MINIMAL is tried first.
    r = consumeToken(b, ASE_MINIMAL);
    if (!r) r = consumeToken(b, ASE_DEFAULT);
    exit_section_(b, m, null, r);
    return r;
  }

  // "ENCRYPTION" passwd_clause ASE_FOR (ASE_KEY key_reference | ASE_COLUMN sql_column_reference)
  private static boolean standard_set_13(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_13")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ENCRYPTION password FOR KEY key | FOR COLUMN column.
    r = consumeToken(b, ASE_ENCRYPTION);
    // The password part is read by AseDdlParsing.passwd_clause.
    r = r && AseDdlParsing.passwd_clause(b, l + 1);
    r = r && consumeToken(b, ASE_FOR);
    r = r && standard_set_13_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_KEY key_reference | ASE_COLUMN sql_column_reference
  private static boolean standard_set_13_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_13_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = standard_set_13_3_0(b, l + 1);
    if (!r) r = standard_set_13_3_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_KEY key_reference
  private static boolean standard_set_13_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_13_3_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The key reference type comes from AseElementTypes.Extra.
    r = consumeToken(b, ASE_KEY);
    r = r && parseReference(b, l + 1, AseElementTypes.Extra.ASE_KEY_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_COLUMN sql_column_reference
  private static boolean standard_set_13_3_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_13_3_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_COLUMN);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_COLUMN_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // "LANGUAGE" id
  private static boolean standard_set_14(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_14")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LANGUAGE followed by a bare identifier.
    r = consumeToken(b, ASE_LANGUAGE);
    r = r && consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "LOCK" (ASE_WAIT qnumber? | ASE_NOWAIT)
  private static boolean standard_set_15(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_15")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // LOCK followed by WAIT [n] or NOWAIT. The same shape appears in LOCK TABLE.
    r = consumeToken(b, ASE_LOCK);
    r = r && standard_set_15_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_WAIT qnumber? | ASE_NOWAIT
  private static boolean standard_set_15_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_15_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = standard_set_15_1_0(b, l + 1);
    if (!r) r = consumeToken(b, ASE_NOWAIT);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_WAIT qnumber?
  private static boolean standard_set_15_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_15_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_WAIT);
    r = r && standard_set_15_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // qnumber?
  private static boolean standard_set_15_1_0_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_15_1_0_1")) return false;
    // The result is ignored, so WAIT alone is accepted.
    parseNumber(b, l + 1);
    return true;
  }

  // ASE_PARALLEL_DEGREE qnumber
  private static boolean standard_set_19(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_19")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PARALLEL_DEGREE followed by a number.
    r = consumeToken(b, ASE_PARALLEL_DEGREE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "PLAN" (ASE_FOR ASE_SHOW | optgoal | opttimeoutlimit)
  private static boolean standard_set_20(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_20")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PLAN followed by FOR SHOW, OPTGOAL ALLROWS_MIX | ALLROWS_DSS, or OPTTIMEOUTLIMIT n. It is
    // only reached when no PLAN on/off property matched.
    r = consumeToken(b, ASE_PLAN);
    r = r && standard_set_20_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_FOR ASE_SHOW | optgoal | opttimeoutlimit
  private static boolean standard_set_20_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_20_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // FOR SHOW as an all-or-nothing pair.
    r = parseTokens(b, 0, ASE_FOR, ASE_SHOW);
    if (!r) r = standard_set_20_1_1(b, l + 1);
    if (!r) r = standard_set_20_1_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_OPTGOAL (ASE_ALLROWS_MIX | ASE_ALLROWS_DSS)
  private static boolean standard_set_20_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_20_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // OPTGOAL needs ALLROWS_MIX or ALLROWS_DSS after it.
    r = consumeToken(b, ASE_OPTGOAL);
    r = r && standard_set_20_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_ALLROWS_MIX | ASE_ALLROWS_DSS
  private static boolean standard_set_20_1_1_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_20_1_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ALLROWS_MIX);
    if (!r) r = consumeToken(b, ASE_ALLROWS_DSS);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_OPTTIMEOUTLIMIT qnumber
  private static boolean standard_set_20_1_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_20_1_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // OPTTIMEOUTLIMIT followed by a number.
    r = consumeToken(b, ASE_OPTTIMEOUTLIMIT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "PREFETCH" (ASE_ON | ASE_OFF)?
  private static boolean standard_set_21(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_21")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PREFETCH with an optional ON or OFF.
    r = consumeToken(b, ASE_PREFETCH);
    r = r && standard_set_21_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_ON | ASE_OFF)?
  private static boolean standard_set_21_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_21_1")) return false;
    // The result is ignored, so PREFETCH alone is accepted.
    standard_set_21_1_0(b, l + 1);
    return true;
  }

  // ASE_ON | ASE_OFF
  private static boolean standard_set_21_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_21_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_ON);
    if (!r) r = consumeToken(b, ASE_OFF);
    exit_section_(b, m, null, r);
    return r;
  }

  // "PROCESS_LIMIT_ACTION" (ABORT | QUIET | WARNING)
  private static boolean standard_set_22(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_22")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PROCESS_LIMIT_ACTION followed by ABORT, QUIET or WARNING.
    r = consumeToken(b, ASE_PROCESS_LIMIT_ACTION);
    r = r && standard_set_22_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ABORT | QUIET | WARNING
  private static boolean standard_set_22_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_22_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Three distinct tokens. Anything else fails this form.
    r = consumeToken(b, ASE_ABORT);
    if (!r) r = consumeToken(b, ASE_QUIET);
    if (!r) r = consumeToken(b, ASE_WARNING);
    exit_section_(b, m, null, r);
    return r;
  }

  // "PROXY" string_id
  private static boolean standard_set_23(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_23")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PROXY followed by a name read by AseGeneratedParser.string_id.
    r = consumeToken(b, ASE_PROXY);
    r = r && AseGeneratedParser.string_id(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "REPARTITION_DEGREE" qnumber
  private static boolean standard_set_24(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_24")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // REPARTITION_DEGREE followed by a number.
    r = consumeToken(b, ASE_REPARTITION_DEGREE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "REPTHRESHOLD" qnumber
  private static boolean standard_set_25(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_25")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // REPTHRESHOLD followed by a number.
    r = consumeToken(b, ASE_REPTHRESHOLD);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "RESOURCE_GRANULARITY" qnumber
  private static boolean standard_set_26(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_26")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // RESOURCE_GRANULARITY followed by a number.
    r = consumeToken(b, ASE_RESOURCE_GRANULARITY);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "ROWCOUNT" qnumber
  private static boolean standard_set_27(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_27")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // ROWCOUNT followed by a number.
    r = consumeToken(b, ASE_ROWCOUNT);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "TEXTSIZE" qnumber
  private static boolean standard_set_28(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_28")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TEXTSIZE followed by a number.
    r = consumeToken(b, ASE_TEXTSIZE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // "SCAN_PARALLEL_DEGREE" qnumber
  private static boolean standard_set_29(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_29")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SCAN_PARALLEL_DEGREE followed by a number.
    r = consumeToken(b, ASE_SCAN_PARALLEL_DEGREE);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_SESSION ASE_AUTHORIZATION string_literal
  private static boolean standard_set_30(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_30")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SESSION AUTHORIZATION followed by a string literal. The two keywords are read together.
    r = consumeTokens(b, 0, ASE_SESSION, ASE_AUTHORIZATION);
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  /**
   * Adapter for with_options_clause in standard_set_31_5. It accepts OVERRIDE or NO_INFO.
   */
  static final Parser standard_set_31_5_0_0_parser_ = new Parser() {
    public boolean parse(PsiBuilder b, int l) {
      return standard_set_31_5_0_0(b, l + 1);
    }
  };

  // ASE_SWITCH ASE_SERVERWIDE? on_off trace_flag (ASE_COMMA trace_flag)* [with_options_clause]
  private static boolean standard_set_31(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_31")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SWITCH [SERVERWIDE] ON | OFF flag [, flag]* [WITH OVERRIDE | NO_INFO]. For SET SWITCH
    // SERVERWIDE ON 100, 200 WITH NO_INFO, the flags are 100 and 200.
    r = consumeToken(b, ASE_SWITCH);
    // The result is ignored, so SERVERWIDE is optional.
    r = r && standard_set_31_1(b, l + 1);
    r = r && on_off(b, l + 1);
    // At least one trace flag is required after ON or OFF.
    r = r && trace_flag(b, l + 1);
    r = r && standard_set_31_4(b, l + 1);
    r = r && standard_set_31_5(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_SERVERWIDE?
  private static boolean standard_set_31_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_31_1")) return false;
    // The result is ignored.
    consumeToken(b, ASE_SERVERWIDE);
    return true;
  }

  // (ASE_COMMA trace_flag)*
  private static boolean standard_set_31_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_31_4")) return false;
    while (true) {
      int c = current_position_(b);
      if (!standard_set_31_4_0(b, l + 1)) break;
      // This loop takes the position at the top of each pass instead of refreshing it after; the
      // effect is the same.
      if (!empty_element_parsed_guard_(b, "standard_set_31_4", c)) break;
    }
    return true;
  }

  // ASE_COMMA trace_flag
  private static boolean standard_set_31_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_31_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    r = r && trace_flag(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // [with_options_clause(ASE_OVERRIDE | ASE_NO_INFO)]
  private static boolean standard_set_31_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_31_5")) return false;
    // The WITH clause is optional, and its result is ignored.
    AseGeneratedParser.with_options_clause(b, l + 1, standard_set_31_5_0_0_parser_);
    return true;
  }

  // ASE_OVERRIDE | ASE_NO_INFO
  private static boolean standard_set_31_5_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_31_5_0_0")) return false;
    Marker m = enter_section_(b);
    // OVERRIDE is tried first, then NO_INFO.
    boolean r = consumeToken(b, ASE_OVERRIDE);
    if (!r) r = consumeToken(b, ASE_NO_INFO);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_SYSTEM_VIEW standard_set_32_1
  private static boolean standard_set_32(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_32")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // SYSTEM_VIEW followed by INSTANCE, CLUSTER or CLEAR.
    r = consumeToken(b, ASE_SYSTEM_VIEW);
    r = r && standard_set_32_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_INSTANCE | ASE_CLUSTER | ASE_CLEAR
  private static boolean standard_set_32_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_32_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ASE_INSTANCE);
    if (!r) r = consumeToken(b, ASE_CLUSTER);
    if (!r) r = consumeToken(b, ASE_CLEAR);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_TEXTSIZE standard_set_33_1
  private static boolean standard_set_33(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_33")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TEXTSIZE followed by a number, through standard_set_33_1.
    r = consumeToken(b, ASE_TEXTSIZE);
    r = r && standard_set_33_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // NUMBER
  private static boolean standard_set_33_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_33_1")) return false;
    Marker m = enter_section_(b);
    // The number is wrapped in its own simple section.
    boolean r = parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_TRACEFILE standard_set_34_1 standard_set_34_2 standard_set_34_3
  private static boolean standard_set_34(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_34")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TRACEFILE [string] [OFF] [FOR n]. Every part after TRACEFILE is optional, so SET TRACEFILE
    // alone matches.
    r = consumeToken(b, ASE_TRACEFILE);
    r = r && standard_set_34_1(b, l + 1);
    r = r && standard_set_34_2(b, l + 1);
    r = r && standard_set_34_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // STRING?
  private static boolean standard_set_34_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_34_1")) return false;
    // The result is ignored, so the file name is optional.
    parseString(b, l + 1);
    return true;
  }

  // ASE_OFF?
  private static boolean standard_set_34_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_34_2")) return false;
    // The result is ignored, so OFF is optional.
    consumeToken(b, ASE_OFF);
    return true;
  }

  // (ASE_FOR NUMBER)?
  private static boolean standard_set_34_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_34_3")) return false;
    standard_set_34_3_0(b, l + 1);
    return true;
  }

  // ASE_FOR NUMBER
  private static boolean standard_set_34_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_34_3_0")) return false;
    Marker m = enter_section_(b);
    // FOR must be followed by a number. Otherwise FOR is restored.
    boolean r = consumeToken(b, ASE_FOR);
    r = r && parseNumber(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_TRANSACTION ASE_ISOLATION ASE_LEVEL isolation_value
  private static boolean standard_set_35(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_35")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TRANSACTION ISOLATION LEVEL, read together as three tokens, then the level.
    r = consumeTokens(b, 0, ASE_TRANSACTION, ASE_ISOLATION, ASE_LEVEL);
    // The level value is read by AseDmlParsing.isolation_value.
    r = r && AseDmlParsing.isolation_value(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_TRANSACTIONAL_RPC on_off
  private static boolean standard_set_36(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "standard_set_36")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TRANSACTIONAL_RPC followed by ON or OFF.
    r = consumeToken(b, ASE_TRANSACTIONAL_RPC);
    r = r && on_off(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // &(ASE_USING | ASE_WITH | ASE_PARTITION)
  static boolean statistics_index_ref_suffix(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_index_ref_suffix")) return false;
    // A positive lookahead for USING, WITH or PARTITION. It consumes nothing and tells an index
    // name apart from trailing options.
    Marker m = enter_section_(b, l, _AND_, null);
    // Used after an index reference in statistics_target and update_index_statistics_tail_1.
    boolean r = statistics_index_ref_suffix_0(b, l + 1);
    exit_section_(b, l, m, null, r, false, null);
    return r;
  }

  // ASE_USING | ASE_WITH | ASE_PARTITION
  private static boolean statistics_index_ref_suffix_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_index_ref_suffix_0")) return false;
    Marker m = enter_section_(b);
    // Three distinct tokens. The lookahead restores whatever it consumed.
    boolean r = consumeToken(b, ASE_USING);
    if (!r) r = consumeToken(b, ASE_WITH);
    if (!r) r = consumeToken(b, ASE_PARTITION);
    exit_section_(b, m, null, r);
    return r;
  }

  // table_reference statistics_target_1
  public static boolean statistics_target(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target")) return false;
    boolean r;
    // The _COLLAPSE_ section is labelled "<statistics target>" and produces ASE_TABLE_COLUMN_LIST
    // around the table and whatever follows it.
    Marker m = enter_section_(b, l, _COLLAPSE_, "<statistics target>");
    r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    r = r && statistics_target_1(b, l + 1);
    // pinned is false, so a missing table fails the target, and the caller's report_error_ in
    // update_tail_3 records it.
    exit_section_(b, l, m, ASE_TABLE_COLUMN_LIST, r, false, null);
    return r;
  }

  // (statistics_target_1_0)?
  private static boolean statistics_target_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target_1")) return false;
    statistics_target_1_0(b, l + 1);
    return true;
  }

  // index_reference statistics_index_ref_suffix partition_clause? |
  // column_list |
  // partition_clause column_list? |
  // statement_recover index_reference
  private static boolean statistics_target_1_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target_1_0")) return false;
    Marker m = enter_section_(b);
    // Tried in this order: an index followed by USING, WITH or PARTITION, then a column list, then
    // PARTITION with an optional column list, then statement_recover and an index.
    boolean r = statistics_target_1_0_0(b, l + 1);
    // Column lists are read by AseGeneratedParser.column_list_as_ref_list.
    if (!r) r = AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    if (!r) r = statistics_target_1_0_2(b, l + 1);
    if (!r) r = statistics_target_1_0_3(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // index_reference statistics_index_ref_suffix partition_clause?
  private static boolean statistics_target_1_0_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target_1_0_0")) return false;
    Marker m = enter_section_(b);
    // The index reference is kept only if the lookahead confirms that USING, WITH or PARTITION
    // follows.
    boolean r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    // For UPDATE STATISTICS t i USING 10 VALUES, i is the index and USING is left for
    // update_statistics_option.
    r = r && statistics_index_ref_suffix(b, l + 1);
    r = r && statistics_target_1_0_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // partition_clause?
  private static boolean statistics_target_1_0_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target_1_0_0_2")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // partition_clause column_list?
  private static boolean statistics_target_1_0_2(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target_1_0_2")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // PARTITION p, optionally followed by a column list.
    r = partition_clause(b, l + 1);
    r = r && statistics_target_1_0_2_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // column_list?
  private static boolean statistics_target_1_0_2_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target_1_0_2_1")) return false;
    AseGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  // statement_recover index_reference
  private static boolean statistics_target_1_0_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "statistics_target_1_0_3")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The fallback for an index name with no suffix after it.
    r = AseGeneratedParser.statement_recover(b, l + 1);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_INDEX_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_STRIPE ASE_ON {pin = 1}
  //       dump_device at_server_clause? general_dump_option_list?
  static boolean stripe_on_clause(PsiBuilder b, int l) {
    // STRIPE ON device [AT server] [options]. Any number of these may follow the first device in
    // DUMP and LOAD.
    if (!recursion_guard_(b, l, "stripe_on_clause")) return false;
    if (!nextTokenIs(b, ASE_STRIPE)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // consumeTokens with pin 1 commits after STRIPE: STRIPE without ON reports ON as missing but
    // still returns true.
    r = consumeTokens(b, 1, ASE_STRIPE, ASE_ON);
    // Pinned as soon as STRIPE is consumed.
    p = r; // pin = 1
    // The stripe device is read by dump_device, the same rule as the main device.
    r = r && report_error_(b, dump_device(b, l + 1));
    r = p && report_error_(b, stripe_on_clause_3(b, l + 1)) && r;
    r = p && stripe_on_clause_4(b, l + 1) && r;
    exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // at_server_clause?
  private static boolean stripe_on_clause_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "stripe_on_clause_3")) return false;
    at_server_clause(b, l + 1);
    return true;
  }

  // general_dump_option_list?
  private static boolean stripe_on_clause_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "stripe_on_clause_4")) return false;
    general_dump_option_list(b, l + 1);
    return true;
  }

  // NUMBER | table_reference
  static boolean table_or_number(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "table_or_number")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // A number is tried before a table reference, so a numeric token is read as an object id.
    r = parseNumber(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SqlCompositeElementTypes.SQL_TABLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // number_string
  static boolean trace_flag(PsiBuilder b, int l) {
    // A trace flag is whatever AseGeneratedParser.number_string accepts. There is no guard or
    // section.
    return AseGeneratedParser.number_string(b, l + 1);
  }

  // ASE_TRANSACTION | ASE_TRAN
  static boolean tran_or_transaction(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "tran_or_transaction")) return false;
    // Fast check on TRAN or TRANSACTION before any marker is made.
    if (!nextTokenIs(b, "", ASE_TRAN, ASE_TRANSACTION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TRANSACTION is tried first. The two are distinct tokens.
    r = consumeToken(b, ASE_TRANSACTION);
    if (!r) r = consumeToken(b, ASE_TRAN);
    exit_section_(b, m, null, r);
    return r;
  }

  // ASE_TRUE | ASE_FALSE | identifier
  static boolean true_false(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "true_false")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // TRUE and FALSE are tried first, as tokens.
    r = consumeToken(b, ASE_TRUE);
    if (!r) r = consumeToken(b, ASE_FALSE);
    // Any identifier is also accepted as a boolean value.
    if (!r) r = consumeIdentifier(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // statement_recover
  static boolean tx_ref_condition(PsiBuilder b, int l) {
    // The gate used before transaction references. It delegates to
    // AseGeneratedParser.statement_recover and has no guard of its own.
    return AseGeneratedParser.statement_recover(b, l + 1);
  }

  // ASE_UNMOUNT ASE_DATABASE {pin = 2} sql_catalog_reference (ASE_COMMA sql_catalog_reference)*
  //       (ASE_TO STRING)? (ASE_WITH ASE_OVERRIDE)?
  public static boolean unmount_statement(PsiBuilder b, int l) {
    // UNMOUNT DATABASE db [, db]* [TO string] [WITH OVERRIDE], producing ASE_UNMOUNT_STATEMENT.
    if (!recursion_guard_(b, l, "unmount_statement")) return false;
    if (!nextTokenIs(b, ASE_UNMOUNT)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    // Pinned only after both keywords.
    r = consumeTokens(b, 2, ASE_UNMOUNT, ASE_DATABASE);
    p = r; // pin = 2
    // The first database is required and is reported when missing.
    r = r && report_error_(b, parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE));
    r = p && report_error_(b, unmount_statement_3(b, l + 1)) && r;
    r = p && report_error_(b, unmount_statement_4(b, l + 1)) && r;
    // The optional WITH OVERRIDE always succeeds.
    r = p && unmount_statement_5(b, l + 1) && r;
    exit_section_(b, l, m, ASE_UNMOUNT_STATEMENT, r, p, null);
    return r || p;
  }

  // (ASE_COMMA sql_catalog_reference)*
  private static boolean unmount_statement_3(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unmount_statement_3")) return false;
    // The position is taken at the top of each pass for the empty-iteration check.
    while (true) {
      int c = current_position_(b);
      if (!unmount_statement_3_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "unmount_statement_3", c)) break;
    }
    return true;
  }

  // ASE_COMMA sql_catalog_reference
  private static boolean unmount_statement_3_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unmount_statement_3_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_COMMA);
    r = r && parseReference(b, l + 1, SqlCompositeElementTypes.SQL_CATALOG_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_TO STRING)?
  private static boolean unmount_statement_4(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unmount_statement_4")) return false;
    unmount_statement_4_0(b, l + 1);
    return true;
  }

  // ASE_TO STRING
  private static boolean unmount_statement_4_0(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unmount_statement_4_0")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ASE_TO);
    // TO must be followed by a string. Otherwise TO is restored.
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_WITH ASE_OVERRIDE)?
  private static boolean unmount_statement_5(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "unmount_statement_5")) return false;
    // WITH OVERRIDE as an all-or-nothing pair.
    parseTokens(b, 0, ASE_WITH, ASE_OVERRIDE);
    return true;
  }

  // update_index_statistics_tail_0 | update_index_statistics_tail_1 | update_index_statistics_tail_2
  static boolean update_index_statistics_tail(PsiBuilder b, int l) {
    // Three forms for what follows UPDATE INDEX STATISTICS table.
    if (!recursion_guard_(b, l, "update_index_statistics_tail")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // The first form is an optional partition plus at least one option. It needs an option, so a
    // plain index name fails it.
    r = update_index_statistics_tail_0(b, l + 1);
    // The second form is an index that must be followed by USING, WITH or PARTITION.
    if (!r) r = update_index_statistics_tail_1(b, l + 1);
    // The last form is an index name gated by statement_recover.
    if (!r) r = update_index_statistics_tail_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }
  // partition_clause? update_statistics_option+
  private static boolean update_index_statistics_tail_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_index_statistics_tail_0")) return false;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    boolean r;
    r = update_index_statistics_tail_0_0(b, l + 1);
    r = r && update_index_statistics_tail_0_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_clause?
  private static boolean update_index_statistics_tail_0_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_index_statistics_tail_0_0")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // update_statistics_option +
  private static boolean update_index_statistics_tail_0_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_index_statistics_tail_0_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = update_statistics_option(b, l + 1);
    // The loop runs only if the first option matched. The position is then refreshed after each
    // pass.
    int c = AseGeneratedParserUtil.current_position_(b);
    while (r) {
      // Further options are read until one fails or a pass makes no progress.
      if (!update_statistics_option(b, l + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "update_index_statistics_tail_0_1", c)) break;
      c = AseGeneratedParserUtil.current_position_(b);
    }
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // index_reference statistics_index_ref_suffix partition_clause? update_statistics_option*
  private static boolean update_index_statistics_tail_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_index_statistics_tail_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    // The index reference must be followed by the suffix lookahead, or this form rolls back.
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    // The lookahead leaves USING, WITH or PARTITION for the optional parts that follow.
    r = r && statistics_index_ref_suffix(b, l + 1);
    r = r && update_index_statistics_tail_1_2(b, l + 1);
    r = r && update_index_statistics_tail_1_3(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // partition_clause?
  private static boolean update_index_statistics_tail_1_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_index_statistics_tail_1_2")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // update_statistics_option*
  private static boolean update_index_statistics_tail_1_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_index_statistics_tail_1_3")) return false;
    // Zero or more options, with a position guard between passes.
    int c = AseGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!update_statistics_option(b, l + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "update_index_statistics_tail_1_3", c)) break;
      c = AseGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // statement_recover index_reference
  private static boolean update_index_statistics_tail_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_index_statistics_tail_2")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    // The fallback form for an index name without a suffix.
    r = AseGeneratedParser.statement_recover(b, l + 1);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (ASE_USING number ASE_VALUES)|(ASE_WITH (ASE_CONSUMERS '=' number_string | ASE_SAMPLING '=' number_string '%') )
  static boolean update_statistics_option(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_statistics_option")) return false;
    // Fast check on USING or WITH before any marker is made.
    if (!AseGeneratedParserUtil.nextTokenIs(b, "", ASE_USING, ASE_WITH)) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    // USING n VALUES is tried first, then the WITH forms.
    r = update_statistics_option_0(b, l + 1);
    if (!r) r = update_statistics_option_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_USING number ASE_VALUES
  private static boolean update_statistics_option_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_statistics_option_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_USING);
    // A number is required between USING and VALUES.
    r = r && AseGeneratedParserUtil.parseNumber(b, l + 1);
    r = r && AseGeneratedParserUtil.consumeToken(b, ASE_VALUES);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_WITH (ASE_CONSUMERS '=' number_string | ASE_SAMPLING '=' number_string '%')
  private static boolean update_statistics_option_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_statistics_option_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_WITH);
    r = r && update_statistics_option_1_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_CONSUMERS '=' number_string | ASE_SAMPLING '=' number_string '%'
  private static boolean update_statistics_option_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_statistics_option_1_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = update_statistics_option_1_1_0(b, l + 1);
    if (!r) r = update_statistics_option_1_1_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_CONSUMERS '=' number_string
  private static boolean update_statistics_option_1_1_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_statistics_option_1_1_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_CONSUMERS);
    r = r && AseGeneratedParserUtil.consumeToken(b, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_SAMPLING '=' number_string '%'
  private static boolean update_statistics_option_1_1_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_statistics_option_1_1_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_SAMPLING);
    r = r && AseGeneratedParserUtil.consumeToken(b, ASE_OP_EQ);
    r = r && AseGeneratedParser.number_string(b, l + 1);
    // The value must be followed by a percent sign, as in WITH SAMPLING = 10 %.
    r = r && AseGeneratedParserUtil.consumeToken(b, ASE_PERCENT);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_UPDATE update_tail
  public static boolean update_statistics_statement(PsiBuilder b, int l) {
    // UPDATE followed by a statistics tail, producing ASE_UPDATE_STATISTICS_STATEMENT. There is no
    // pin, so an UPDATE whose next token starts none of the four tails fails and is restored.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_statistics_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_UPDATE)) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_UPDATE);
    // update_tail fails without consuming anything when its first token matches none of ALL,
    // TABLE, INDEX or STATISTICS.
    r = r && update_tail(b, l + 1);
    // The simple exit gives the statement node only on success.
    AseGeneratedParserUtil.exit_section_(b, m, ASE_UPDATE_STATISTICS_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // index_reference partition_clause | statement_recover index_reference
  static boolean update_table_statistics_tail(PsiBuilder b, int l) {
    // An index with a partition, or an index gated by statement_recover.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_table_statistics_tail")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    // The index-and-partition form is tried first.
    r = update_table_statistics_tail_0(b, l + 1);
    if (!r) r = update_table_statistics_tail_1(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // index_reference partition_clause
  private static boolean update_table_statistics_tail_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_table_statistics_tail_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    // The index must be followed by a partition clause in this form.
    r = AseGeneratedParserUtil.parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    // partition_clause pins on PARTITION, so PARTITION without a name still succeeds here, with an
    // error.
    r = r && partition_clause(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // statement_recover index_reference
  private static boolean update_table_statistics_tail_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_table_statistics_tail_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParser.statement_recover(b, l + 1);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SQL_INDEX_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_ALL ASE_STATISTICS table_reference partition_clause?|ASE_TABLE ASE_STATISTICS table_reference partition_clause? update_table_statistics_tail|ASE_INDEX ASE_STATISTICS table_reference update_index_statistics_tail|ASE_STATISTICS statistics_target update_statistics_option*
  static boolean update_tail(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_tail")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    // ALL, TABLE, INDEX and bare STATISTICS forms, tried in that order.
    r = update_tail_0(b, l + 1);
    if (!r) r = update_tail_1(b, l + 1);
    if (!r) r = update_tail_2(b, l + 1);
    if (!r) r = update_tail_3(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_ALL ASE_STATISTICS table_reference partition_clause?
  private static boolean update_tail_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_tail_0")) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // consumeTokens with pin 1 commits after ALL: UPDATE ALL followed by anything but STATISTICS
    // keeps this alternative, with an error.
    r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_ALL, ASE_STATISTICS);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // The optional partition always succeeds.
    r = p && update_tail_0_3(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // partition_clause?
  private static boolean update_tail_0_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_tail_0_3")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // ASE_TABLE ASE_STATISTICS table_reference partition_clause? update_table_statistics_tail
  private static boolean update_tail_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_tail_1")) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // TABLE STATISTICS, pinned after TABLE.
    r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_TABLE, ASE_STATISTICS);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    r = p && AseGeneratedParserUtil.report_error_(b, update_tail_1_3(b, l + 1)) && r;
    // The table tail is required. Because the alternative is pinned, a missing tail is reported
    // rather than rolled back.
    r = p && update_table_statistics_tail(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // partition_clause?
  private static boolean update_tail_1_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_tail_1_3")) return false;
    partition_clause(b, l + 1);
    return true;
  }

  // ASE_INDEX ASE_STATISTICS table_reference update_index_statistics_tail
  private static boolean update_tail_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_tail_2")) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // INDEX STATISTICS, pinned after INDEX.
    r = AseGeneratedParserUtil.consumeTokens(b, 1, ASE_INDEX, ASE_STATISTICS);
    p = r; // pin = 1
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseReference(b, l + 1, SQL_TABLE_REFERENCE));
    // The index tail picks one of the three forms in update_index_statistics_tail.
    r = p && update_index_statistics_tail(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // ASE_STATISTICS statistics_target update_statistics_option*
  private static boolean update_tail_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_tail_3")) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    // STATISTICS is read alone, and the alternative is pinned on it.
    r = AseGeneratedParserUtil.consumeToken(b, ASE_STATISTICS);
    p = r; // pin = 1
    // The target is a table with an optional index, column list or partition, read by
    // statistics_target.
    r = r && AseGeneratedParserUtil.report_error_(b, statistics_target(b, l + 1));
    // Options may follow the target in any number.
    r = p && update_tail_3_2(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // update_statistics_option*
  private static boolean update_tail_3_2(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "update_tail_3_2")) return false;
    int c = AseGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!update_statistics_option(b, l + 1)) break;
      if (!AseGeneratedParserUtil.empty_element_parsed_guard_(b, "update_tail_3_2", c)) break;
      c = AseGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  /* ********************************************************** */
  // ASE_USE catalog_reference
  public static boolean use_catalog_statement(PsiBuilder b, int l) {
    // USE db, producing ASE_USE_CATALOG_STATEMENT.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "use_catalog_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_USE)) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_USE);
    // The database reference is required. Without a pin, USE alone fails and is restored.
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SQL_CATALOG_REFERENCE);
    AseGeneratedParserUtil.exit_section_(b, m, ASE_USE_CATALOG_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // wait_for_tail_0|wait_for_tail_1|ASE_ERROREXIT|ASE_PROCESSEXIT|ASE_MIRROREXIT
  static boolean wait_for_tail(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "wait_for_tail")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    // DELAY and TIME take an expression. ERROREXIT, PROCESSEXIT and MIRROREXIT are bare keywords.
    r = wait_for_tail_0(b, l + 1);
    if (!r) r = wait_for_tail_1(b, l + 1);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_ERROREXIT);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_PROCESSEXIT);
    if (!r) r = AseGeneratedParserUtil.consumeToken(b, ASE_MIRROREXIT);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_DELAY simple_expression
  private static boolean wait_for_tail_0(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "wait_for_tail_0")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_DELAY);
    // The expression is parsed with argument 0, as in the other expression calls here.
    r = r && AseGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ASE_TIME simple_expression
  private static boolean wait_for_tail_1(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "wait_for_tail_1")) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_TIME);
    r = r && AseGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0);
    AseGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_WAITFOR wait_for_tail
  public static boolean waitfor_statement(PsiBuilder b, int l) {
    // WAITFOR followed by a tail, producing ASE_WAITFOR_STATEMENT.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "waitfor_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_WAITFOR)) return false;
    boolean r;
    Marker m = AseGeneratedParserUtil.enter_section_(b);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_WAITFOR);
    // There is no pin, so WAITFOR without a valid tail fails and is restored.
    r = r && wait_for_tail(b, l + 1);
    AseGeneratedParserUtil.exit_section_(b, m, ASE_WAITFOR_STATEMENT, r);
    return r;
  }

  /* ********************************************************** */
  // ASE_WRITETEXT column_reference simple_expression ASE_READPAST? (ASE_WITH ASE_LOG)? string
  public static boolean writetext_statement(PsiBuilder b, int l) {
    // WRITETEXT column pointer [READPAST] [WITH LOG] string, producing ASE_WRITETEXT_STATEMENT.
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "writetext_statement")) return false;
    if (!AseGeneratedParserUtil.nextTokenIs(b, ASE_WRITETEXT)) return false;
    boolean r, p;
    Marker m = AseGeneratedParserUtil.enter_section_(b, l, _NONE_, null);
    r = AseGeneratedParserUtil.consumeToken(b, ASE_WRITETEXT);
    r = r && AseGeneratedParserUtil.parseReference(b, l + 1, SQL_COLUMN_REFERENCE);
    // Pinned once WRITETEXT and the column have been read.
    p = r; // pin = 2
    // The text pointer is a simple expression with argument 0.
    r = r && AseGeneratedParserUtil.report_error_(b, AseGeneratedParserUtil.parseSimpleExpression(b, l + 1, 0));
    r = p && AseGeneratedParserUtil.report_error_(b, writetext_statement_3(b, l + 1)) && r;
    r = p && AseGeneratedParserUtil.report_error_(b, writetext_statement_4(b, l + 1)) && r;
    // The data string is required. It is the last part and is not wrapped in report_error_, so a
    // missing string makes r false under the pin.
    r = p && AseGeneratedParserUtil.parseString(b, l + 1) && r;
    AseGeneratedParserUtil.exit_section_(b, l, m, ASE_WRITETEXT_STATEMENT, r, p, null);
    return r || p;
  }

  // ASE_READPAST?
  private static boolean writetext_statement_3(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "writetext_statement_3")) return false;
    // The result is ignored, so READPAST is optional.
    AseGeneratedParserUtil.consumeToken(b, ASE_READPAST);
    return true;
  }

  // (ASE_WITH ASE_LOG)?
  private static boolean writetext_statement_4(PsiBuilder b, int l) {
    if (!AseGeneratedParserUtil.recursion_guard_(b, l, "writetext_statement_4")) return false;
    // WITH LOG as an all-or-nothing pair.
    AseGeneratedParserUtil.parseTokens(b, 0, ASE_WITH, ASE_LOG);
    return true;
  }

}
