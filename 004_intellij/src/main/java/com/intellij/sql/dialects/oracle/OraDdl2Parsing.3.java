package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.psi.SqlCompositeElementTypes;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;

@SuppressWarnings({"ALL"})
public class OraDdl2Parsing {
  private static boolean allocate_extent_clause_2_0_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "allocate_extent_clause_2_0_1_0")) return false;
    // On failure, exit_section_ rolls back to this marker. Each alternative below therefore starts
    // at the same token.
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = allocate_extent_clause_2_0_1_0_0(builder, level + 1);
    if (!result_0) result_0 = allocate_extent_clause_2_0_1_0_1(builder, level + 1);
    if (!result_0) result_0 = allocate_extent_clause_2_0_1_0_2(builder, level + 1);
    // No element type is given, so a match adds no node of its own. The tokens attach to the
    // caller's node.
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean allocate_extent_clause_2_0_1_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "allocate_extent_clause_2_0_1_0_0")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = consumeToken(builder, OraTypes.ORA_SIZE);
    result_0 = result_0 && size_with_measure(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean allocate_extent_clause_2_0_1_0_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "allocate_extent_clause_2_0_1_0_1")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = consumeToken(builder, OraTypes.ORA_DATAFILE);
    result_0 = result_0 && parseString(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean allocate_extent_clause_2_0_1_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "allocate_extent_clause_2_0_1_0_2")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = consumeToken(builder, OraTypes.ORA_INSTANCE);
    result_0 = result_0 && parseNumber(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  static boolean alter_attribute_definition(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = alter_attribute_definition_0(builder, level + 1);
    if (!result_0) result_0 = alter_attribute_definition_1(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_attribute_definition_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition_0")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = alter_attribute_definition_0_0(builder, level + 1);
    result_0 = result_0 && consumeToken(builder, OraTypes.ORA_ATTRIBUTE);
    result_0 = result_0 && alter_attribute_definition_0_2(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_attribute_definition_0_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition_0_0")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = consumeToken(builder, OraTypes.ORA_ADD);
    if (!result_0) result_0 = consumeToken(builder, OraTypes.ORA_MODIFY);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_attribute_definition_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition_0_2")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    // The parenthesised procedure_prototype form is tried before the identifier form. A failed
    // attempt is rolled back, so the identifier form starts from the same token.
    boolean result_0 = alter_attribute_definition_0_2_0(builder, level + 1);
    if (!result_0) result_0 = alter_attribute_definition_0_2_1(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_attribute_definition_0_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition_0_2_0")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = consumeToken(builder, OraTypes.ORA_LEFT_PAREN);
    result_0 = result_0 && OraDdlParsing.procedure_prototype(builder, level + 1);
    result_0 = result_0 && consumeToken(builder, OraTypes.ORA_RIGHT_PAREN);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_attribute_definition_0_2_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition_0_2_1")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = parseIdentifier(builder, level + 1);
    result_0 = result_0 && alter_attribute_definition_0_2_1_1(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_attribute_definition_0_2_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition_0_2_1_1")) return false;
    // The data type is optional, so "ADD ATTRIBUTE name" with no type still matches.
    OraPlParsing.data_type(builder, level + 1);
    return true;
  }

  private static boolean alter_attribute_definition_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition_1")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    // DROP and ATTRIBUTE must appear together. Pin index 0 means no partial match is kept if
    // ATTRIBUTE is missing.
    boolean result_0 = consumeTokens(builder, 0, OraTypes.ORA_DROP, OraTypes.ORA_ATTRIBUTE);
    result_0 = result_0 && alter_attribute_definition_1_2(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_attribute_definition_1_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition_1_2")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    // The parenthesised list is tried first, so "(a, b)" is not read as a lone identifier. A
    // single name without parentheses falls through to parseIdentifier.
    boolean result_0 = alter_attribute_definition_1_2_0(builder, level + 1);
    if (!result_0) result_0 = parseIdentifier(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_attribute_definition_1_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition_1_2_0")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    // At least one name is required inside the parentheses. The list may not be empty.
    boolean result_0 = consumeToken(builder, OraTypes.ORA_LEFT_PAREN);
    result_0 = result_0 && parseIdentifier(builder, level + 1);
    result_0 = result_0 && alter_attribute_definition_1_2_0_2(builder, level + 1);
    result_0 = result_0 && consumeToken(builder, OraTypes.ORA_RIGHT_PAREN);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_attribute_definition_1_2_0_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition_1_2_0_2")) return false;
    int pos_ = current_position_(builder);
    while (true) {
      if (!alter_attribute_definition_1_2_0_2_0(builder, level + 1)) break;
      // This stops the loop if an iteration succeeded without consuming any tokens, which would
      // otherwise repeat forever.
      if (!empty_element_parsed_guard_(builder, "alter_attribute_definition_1_2_0_2", pos_)) break;
      pos_ = current_position_(builder);
    }
    // This is zero or more repetitions, so it always succeeds. For "(a, b, c)" it consumes ", b"
    // and ", c".
    return true;
  }

  private static boolean alter_attribute_definition_1_2_0_2_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_attribute_definition_1_2_0_2_0")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = consumeToken(builder, OraTypes.ORA_COMMA);
    result_0 = result_0 && parseIdentifier(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  static boolean alter_cluster_property(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_cluster_property")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    // The first alternative that matches wins. SIZE is listed here and also in
    // allocate_extent_clause, but the bare SIZE form is tried first.
    boolean result_0 = OraDdlParsing.physical_attribute(builder, level + 1);
    if (!result_0) result_0 = alter_cluster_property_1(builder, level + 1);
    if (!result_0) result_0 = allocate_extent_clause(builder, level + 1);
    if (!result_0) result_0 = deallocate_unused_clause(builder, level + 1);
    if (!result_0) result_0 = alter_cluster_property_4(builder, level + 1);
    if (!result_0) result_0 = OraDdlParsing.parallel_clause(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_cluster_property_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_cluster_property_1")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    // This is SIZE followed by a size with a measure. The same form is the first choice inside
    // allocate_extent_clause's alternatives.
    boolean result_0 = consumeToken(builder, OraTypes.ORA_SIZE);
    result_0 = result_0 && size_with_measure(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_cluster_property_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_cluster_property_4")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = consumeToken(builder, OraTypes.ORA_CACHE);
    if (!result_0) result_0 = consumeToken(builder, OraTypes.ORA_NOCACHE);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  public static boolean alter_cluster_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_cluster_statement")) return false;
    if (!nextTokenIs(builder, OraTypes.ORA_ALTER)) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder, level, _NONE_, null);
    // The pin index 2 makes ALTER CLUSTER the commit point. Once both keywords match, the rule
    // reports errors for the rest instead of backtracking, and returns true so no other ALTER
    // statement is tried.
    boolean result_0 = consumeTokens(builder, 2, OraTypes.ORA_ALTER, OraTypes.ORA_CLUSTER);
    boolean pinned_0 = result_0;
    // report_error_ records an error when the reference is missing but lets parsing go on to the
    // properties.
    result_0 = result_0 && report_error_(builder, parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_CLUSTER_REFERENCE));
    // pinned_0 is tested first and the tail call comes before result_0. This way the property list
    // is still parsed after a bad or missing cluster reference, and the tree keeps its structure.
    result_0 = pinned_0 && alter_cluster_statement_3(builder, level + 1) && result_0;
    exit_section_(builder, level, marker_0, OraTypes.ORA_ALTER_CLUSTER_STATEMENT, result_0, pinned_0, null);
    // After the pin, failure still returns true because the errors are already in the tree.
    // Without the pin, false means the section was rolled back and nothing was consumed.
    return result_0 || pinned_0;
  }

  private static boolean alter_cluster_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_cluster_statement_3")) return false;
    int pos_ = current_position_(builder);
    while (true) {
      // The property list may be empty. ALTER CLUSTER c with no properties still parses, and the
      // guard below stops on any property that matches empty input.
      if (!alter_cluster_property(builder, level + 1)) break;
      if (!empty_element_parsed_guard_(builder, "alter_cluster_statement_3", pos_)) break;
      pos_ = current_position_(builder);
    }
    return true;
  }

  static boolean alter_collection_clauses(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_collection_clauses")) return false;
    // This is a cheap check of the lookahead before any marker is opened. Any input not starting
    // with MODIFY fails at once without consuming anything.
    if (!nextTokenIs(builder, OraTypes.ORA_MODIFY)) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = consumeToken(builder, OraTypes.ORA_MODIFY);
    result_0 = result_0 && alter_collection_clauses_1(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_collection_clauses_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_collection_clauses_1")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = alter_collection_clauses_1_0(builder, level + 1);
    if (!result_0) result_0 = alter_collection_clauses_1_1(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_collection_clauses_1_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_collection_clauses_1_0")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = consumeToken(builder, OraTypes.ORA_LIMIT);
    result_0 = result_0 && parseNumber(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_collection_clauses_1_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_collection_clauses_1_1")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    // ELEMENT TYPE must be followed by a data type. LIMIT instead takes a number, as in MODIFY
    // LIMIT 100.
    boolean result_0 = consumeTokens(builder, 0, OraTypes.ORA_ELEMENT, OraTypes.ORA_TYPE);
    result_0 = result_0 && OraPlParsing.data_type(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  public static boolean alter_database_link_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_database_link_statement")) return false;
    if (!nextTokenIs(builder, OraTypes.ORA_ALTER)) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder, level, _NONE_, null);
    boolean result_0 = consumeToken(builder, OraTypes.ORA_ALTER);
    result_0 = result_0 && alter_database_link_statement_1(builder, level + 1);
    // The pin is set only after DATABASE LINK, not after ALTER alone, because ALTER also starts
    // ALTER DATABASE and ALTER CLUSTER. Pinning earlier would stop those rules from being tried on
    // the same input.
    boolean pinned_0 = result_0;
    result_0 = result_0 && report_error_(builder, parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_DATABASE_LINK_REFERENCE));
    result_0 = pinned_0 && alter_database_link_statement_3(builder, level + 1) && result_0;
    exit_section_(builder, level, marker_0, OraTypes.ORA_ALTER_DATABASE_LINK_STATEMENT, result_0, pinned_0, null);
    return result_0 || pinned_0;
  }

  private static boolean alter_database_link_statement_1(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_database_link_statement_1")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    // Pin index 0 means a partial DATABASE without LINK fails cleanly, so the caller can fall back
    // to another ALTER form.
    boolean result_0 = consumeTokens(builder, 0, OraTypes.ORA_DATABASE, OraTypes.ORA_LINK);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_database_link_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_database_link_statement_3")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    boolean result_0 = alter_database_link_statement_3_0(builder, level + 1);
    if (!result_0) result_0 = dblink_authentication(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_database_link_statement_3_0(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_database_link_statement_3_0")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    // This is the CONNECT TO user IDENTIFIED BY ... form, with optional authentication after it.
    // Without CONNECT TO, the alternative that follows accepts the authentication clause alone.
    boolean result_0 = consumeTokens(builder, 0, OraTypes.ORA_CONNECT, OraTypes.ORA_TO);
    result_0 = result_0 && parseReference(builder, level + 1, SqlCompositeElementTypes.SQL_USER_REFERENCE);
    result_0 = result_0 && OraOtherParsing.identified_by_clause(builder, level + 1);
    result_0 = result_0 && alter_database_link_statement_3_0_4(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  private static boolean alter_database_link_statement_3_0_4(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_database_link_statement_3_0_4")) return false;
    // The result is ignored, so the authentication clause may be absent after the IDENTIFIED BY
    // part.
    dblink_authentication(builder, level + 1);
    return true;
  }

  public static boolean alter_database_statement(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_database_statement")) return false;
    if (!nextTokenIs(builder, OraTypes.ORA_ALTER)) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder, level, _NONE_, null);
    // This pins after ALTER DATABASE. Any input that reaches this point and is not ALTER DATABASE
    // LINK is owned by this rule from then on.
    boolean result_0 = consumeTokens(builder, 2, OraTypes.ORA_ALTER, OraTypes.ORA_DATABASE);
    boolean pinned_0 = result_0;
    // The database reference is optional, so this part never fails. report_error_ only adds an
    // error for the clause that follows.
    result_0 = result_0 && report_error_(builder, alter_database_statement_2(builder, level + 1));
    result_0 = pinned_0 && alter_database_statement_3(builder, level + 1) && result_0;
    exit_section_(builder, level, marker_0, OraTypes.ORA_ALTER_DATABASE_STATEMENT, result_0, pinned_0, null);
    return result_0 || pinned_0;
  }

  private static boolean alter_database_statement_2(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_database_statement_2")) return false;
    // The result is ignored on purpose. When no reference is present, the statement goes straight
    // to its clauses.
    parseReference(builder, level + 1, OracleElementTypes.Extra.ORA_DATABASE_REFERENCE);
    return true;
  }

  private static boolean alter_database_statement_3(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_database_statement_3")) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder);
    // This is an ordered choice: the first alternative that matches wins and the rest are skipped.
    // Reordering can change which clause claims a shared leading keyword.
    boolean result_0 = startup_clauses(builder, level + 1);
    if (!result_0) result_0 = recovery_clauses(builder, level + 1);
    if (!result_0) result_0 = database_file_clauses(builder, level + 1);
    if (!result_0) result_0 = logfile_clauses(builder, level + 1);
    if (!result_0) result_0 = controlfile_clauses(builder, level + 1);
    if (!result_0) result_0 = standby_database_clauses(builder, level + 1);
    if (!result_0) result_0 = default_settings_clauses(builder, level + 1);
    if (!result_0) result_0 = instance_clauses(builder, level + 1);
    if (!result_0) result_0 = security_clause(builder, level + 1);
    exit_section_(builder, marker_0, null, result_0);
    return result_0;
  }

  static boolean alter_datafile_clause(PsiBuilder builder, int level) {
    if (!recursion_guard_(builder, level, "alter_datafile_clause")) return false;
    if (!nextTokenIs(builder, OraTypes.ORA_DATAFILE)) return false;
    PsiBuilder.Marker marker_0 = enter_section_(builder, level, _NONE_, null);
    boolean result_0 = consumeToken(builder, OraTypes.ORA_DATAFILE);
    // This pins on DATAFILE. A missing file name or later part is reported as an error, but the
    // clause is still kept.
    boolean pinned_0 = result_0;
    result_0 = result_0 && report_error_(builder, string_or_number(builder, level + 1));
    result_0 = pinned_0 && report_error_(builder, alter_datafile_clause_2(builder, level + 1)) && result_0;
    result_0 = pinned_0 && alter_datafile_clause_3(builder, level + 1) && result_0;
    // A null element type means no node of its own is built, so the parsed tokens attach to the
    // enclosing statement's node.
    exit_section_(builder, level, marker_0, null, result_0, pinned_0, null);
    return result_0 || pinned_0;
  }
}
