package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.sql.dialects.SqlGeneratedParserUtil;

/**
 * Oracle DDL rules, one static method per rule or sub-expression. Each takes the builder and a
 * depth counter l, which it passes on raised by one, and returns whether its part matched.
 * Alternatives are tried in the order written and the first match wins.
 */
public class OraDdl2Parsing {

  /*
    list_partition_desc ::=
    list_values_clause
    table_partition_description
    (hash_subpartition_by_quantity |
    '(' (range_subpartition_desc |
    list_subpartition_desc |
    individual_hash_subpartition_desc )
    (',' (range_subpartition_desc |
    list_subpartition_desc |
    individual_hash_subpartition_desc ))* ')')
  */
  static boolean list_partition_desc(PsiBuilder b, int l) {
    // Each rule first asks recursion_guard_ about depth l; a refusal fails the rule before any
    // marker is made.
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "list_partition_desc")) return false;
    // VALUES is the only token list_values_clause accepts first, so any other token fails here
    // without creating a marker.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_VALUES)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = list_values_clause(b, l + 1);
    r = r && table_partition_description(b, l + 1);
    // The subpartition part is required: either hash_subpartition_by_quantity or a parenthesised
    // list such as (SUBPARTITION s1 VALUES (1), SUBPARTITION s2 VALUES (2)).
    r = r && list_partition_desc_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // hash_subpartition_by_quantity |
  // '(' subpartition descriptions ')'
  private static boolean list_partition_desc_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "list_partition_desc_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // hash_subpartition_by_quantity is tried first; the parenthesised list is tried only when it
    // fails.
    r = hash_subpartition_by_quantity(b, l + 1);
    if (!r) r = list_partition_desc_2_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // '(' (range_subpartition_desc |
  // list_subpartition_desc |
  // individual_hash_subpartition_desc )
  // (',' (range_subpartition_desc |
  // list_subpartition_desc |
  // individual_hash_subpartition_desc ))* ')'
  private static boolean list_partition_desc_2_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "list_partition_desc_2_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // At least one description is required inside the parentheses; each further one needs a
    // leading comma.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LEFT_PAREN);
    r = r && list_partition_desc_2_1_1(b, l + 1);
    r = r && list_partition_desc_2_1_2(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RIGHT_PAREN);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // range_subpartition_desc |
  // list_subpartition_desc |
  // individual_hash_subpartition_desc
  private static boolean list_partition_desc_2_1_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "list_partition_desc_2_1_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Order matters: a description that range_subpartition_desc accepts is taken as a range one,
    // even if list_subpartition_desc would also accept it.
    r = range_subpartition_desc(b, l + 1);
    if (!r) r = list_subpartition_desc(b, l + 1);
    if (!r) r = individual_hash_subpartition_desc(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (',' (range_subpartition_desc |
  // list_subpartition_desc |
  // individual_hash_subpartition_desc ))*
  private static boolean list_partition_desc_2_1_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "list_partition_desc_2_1_2")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      // Zero repetitions is valid: the loop stops at the first element that fails, and the method
      // always returns true.
      if (!list_partition_desc_2_1_2_0(b, l + 1)) break;
      // Ends the loop if an iteration succeeded without moving the position, which would otherwise
      // repeat forever.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "list_partition_desc_2_1_2", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // , (range_subpartition_desc |
  //  list_subpartition_desc |
  //  individual_hash_subpartition_desc )
  private static boolean list_partition_desc_2_1_2_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "list_partition_desc_2_1_2_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A comma not followed by a valid description fails the whole element and is rolled back. That
    // leaves the comma for the ORA_RIGHT_PAREN check to reject.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && list_partition_desc_2_1_2_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // range_subpartition_desc |
  // list_subpartition_desc |
  // individual_hash_subpartition_desc
  private static boolean list_partition_desc_2_1_2_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "list_partition_desc_2_1_2_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = range_subpartition_desc(b, l + 1);
    if (!r) r = list_subpartition_desc(b, l + 1);
    if (!r) r = individual_hash_subpartition_desc(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
    list_subpartition_desc ::=
    subpartition_name? list_values_clause partitioning_storage_clause?
  */
  static boolean list_subpartition_desc(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "list_subpartition_desc")) return false;
    // Only SUBPARTITION or VALUES may open this rule; any other first token fails before the
    // optional name is tried.
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_SUBPARTITION, OraTypes.ORA_VALUES)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = list_subpartition_desc_0(b, l + 1);
    r = r && list_values_clause(b, l + 1);
    r = r && list_subpartition_desc_2(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // subpartition_name?
  private static boolean list_subpartition_desc_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "list_subpartition_desc_0")) return false;
    // The result is ignored, so a missing name is allowed and list_values_clause must then match
    // at once.
    subpartition_name(b, l + 1);
    return true;
  }

  // partitioning_storage_clause?
  private static boolean list_subpartition_desc_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "list_subpartition_desc_2")) return false;
    // The result is ignored; the storage clause may be absent.
    OraDdlParsing.partitioning_storage_clause(b, l + 1);
    return true;
  }

	/*
	  VALUES value_paren_expression
	*/
  public static boolean list_values_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "list_values_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_VALUES)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_VALUES);
    r = r && OraExpressionParsing.value_paren_expression(b, l + 1);
    // Unlike the other sections in this class, this one is tagged with a node type,
    // ORA_LIST_VALUES_CLAUSE. The others pass null and leave no node of their own.
    SqlGeneratedParserUtil.exit_section_(b, m, OraTypes.ORA_LIST_VALUES_CLAUSE, r);
    return r;
  }

  /*
    COMPRESS (HIGH | MEDIUM | LOW)? | NOCOMPRESS
  */
  static boolean lob_compression_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "lob_compression_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_COMPRESS, OraTypes.ORA_NOCOMPRESS)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = lob_compression_clause_0(b, l + 1);
    // NOCOMPRESS is tried only when the COMPRESS branch fails. Accepted forms: COMPRESS, COMPRESS
    // HIGH, COMPRESS MEDIUM, COMPRESS LOW, NOCOMPRESS.
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOCOMPRESS);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // COMPRESS (HIGH | MEDIUM | LOW)?
  private static boolean lob_compression_clause_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "lob_compression_clause_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMPRESS);
    r = r && lob_compression_clause_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (HIGH | MEDIUM | LOW)?
  private static boolean lob_compression_clause_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "lob_compression_clause_0_1")) return false;
    // The result is ignored, so COMPRESS with no level still matches.
    lob_compression_clause_0_1_0(b, l + 1);
    return true;
  }

  // HIGH | MEDIUM | LOW
  private static boolean lob_compression_clause_0_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "lob_compression_clause_0_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_HIGH);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MEDIUM);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOW);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

	/*
	  DEDUPLICATE | KEEP_DUPLICATES
	*/
  static boolean lob_deduplicate_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "lob_deduplicate_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, "", OraTypes.ORA_DEDUPLICATE, OraTypes.ORA_KEEP_DUPLICATES)) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_DEDUPLICATE);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_KEEP_DUPLICATES);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

	/*
	  RETENTION (MAX | MIN number | AUTO | NONE)?
	*/
  static boolean lob_retention_clause(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "lob_retention_clause")) return false;
    if (!SqlGeneratedParserUtil.nextTokenIs(b, OraTypes.ORA_RETENTION)) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_RETENTION);
    // Pinned on RETENTION: once that keyword is consumed the clause is committed, and
    // exit_section_ gets p so that a failure after it does not undo the keyword. The method then
    // returns r || p, which is true.
    p = r;
    r = r && lob_retention_clause_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (MAX | MIN number | AUTO | NONE)?
  private static boolean lob_retention_clause_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "lob_retention_clause_1")) return false;
    lob_retention_clause_1_0(b, l + 1);
    return true;
  }

  // MAX | MIN number | AUTO | NONE
  private static boolean lob_retention_clause_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "lob_retention_clause_1_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MAX);
    // MIN needs a number. For RETENTION MIN with no number, the MIN branch is rolled back and AUTO
    // and NONE fail. The optional part then matches nothing and MIN is left for the caller.
    if (!r) r = lob_retention_clause_1_0_1(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_AUTO);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NONE);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // MIN numeric
  private static boolean lob_retention_clause_1_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "lob_retention_clause_1_0_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MIN);
    r = r && SqlGeneratedParserUtil.parseNumber(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  /*
    location ::=
    (directory_reference ':')? String
  */
  static boolean location(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "location")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = location_0(b, l + 1);
    // The string is required, with or without a prefix: dir:'file.dat' and 'file.dat' both match.
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (directory_reference ':')?
  private static boolean location_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "location_0")) return false;
    location_0_0(b, l + 1);
    return true;
  }

  // directory_reference ':'
  private static boolean location_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "location_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.parseReference(b, l + 1, OracleElementTypes.Extra.ORA_DIRECTORY_REFERENCE);
    // If the reference parses but no colon follows, the pair is rolled back and the same tokens
    // are tried as the string.
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COLON);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

	/*
	  location (',' location)*
	*/
  static boolean location_list(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "location_list")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = location(b, l + 1);
    // Pinned on the first location: after it parses, the list counts as matched even if the tail
    // fails. The tail always reports success anyway.
    p = r;
    r = r && location_list_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  // (',' location)*
  private static boolean location_list_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "location_list_1")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!location_list_1_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "location_list_1", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' location
  private static boolean location_list_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "location_list_1_0")) return false;
    boolean r, p;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b, l, 0, null);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    // Pinned on the comma. In 'a', 5 the comma stays consumed and this element still returns true.
    // The loop then stops at the next non-comma token. The comma-plus-string loop under
    // logfile_clauses_2 instead rolls a dangling comma back.
    p = r;
    r = r && location(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, l, m, null, r, p, null);
    return r || p;
  }

  /*
    log_group_name ::=
    identifier
  */
  static boolean log_group_name(PsiBuilder b, int l) {
    // Delegates straight to parseIdentifier with no guard or marker of its own.
    return SqlGeneratedParserUtil.parseIdentifier(b, l + 1);
  }

	/*
	  ((ARCHIVELOG (MANUAL)?)|NOARCHIVELOG)
	  | (NO)? FORCE LOGGING
	  | ( RENAME FILE String ( ',' String )* TO String )
	  | CLEAR UNARCHIVED? LOGFILE logfile_descriptor ...
	  | add_logfile_clauses
	  | drop_logfile_clauses
	  | switch_logfile_clause
	  | supplemental_db_logging
	*/
  static boolean logfile_clauses(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // The first alternative that matches decides the clause; the later ones are not tried.
    r = logfile_clauses_0(b, l + 1);
    if (!r) r = logfile_clauses_1(b, l + 1);
    if (!r) r = logfile_clauses_2(b, l + 1);
    if (!r) r = logfile_clauses_3(b, l + 1);
    if (!r) r = add_logfile_clauses(b, l + 1);
    if (!r) r = drop_logfile_clauses(b, l + 1);
    if (!r) r = switch_logfile_clause(b, l + 1);
    if (!r) r = supplemental_db_logging(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ((ARCHIVELOG (MANUAL)?)|NOARCHIVELOG)
  private static boolean logfile_clauses_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = logfile_clauses_0_0(b, l + 1);
    if (!r) r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NOARCHIVELOG);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ARCHIVELOG (MANUAL)?
  private static boolean logfile_clauses_0_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses_0_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_ARCHIVELOG);
    r = r && logfile_clauses_0_0_1(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (MANUAL)?
  private static boolean logfile_clauses_0_0_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses_0_0_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_MANUAL);
    return true;
  }

  // (NO)? FORCE LOGGING
  private static boolean logfile_clauses_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses_1")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = logfile_clauses_1_0(b, l + 1);
    // After the optional NO, both FORCE and LOGGING are required: FORCE LOGGING or NO FORCE
    // LOGGING.
    r = r && SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_FORCE, OraTypes.ORA_LOGGING);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // (NO)?
  private static boolean logfile_clauses_1_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses_1_0")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_NO);
    return true;
  }

  // RENAME FILE String ( ',' String )* TO String
  private static boolean logfile_clauses_2(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses_2")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // Example: RENAME FILE 'a', 'b' TO 'c'. There must be at least one source string and exactly
    // one target.
    r = SqlGeneratedParserUtil.consumeTokens(b, 0, OraTypes.ORA_RENAME, OraTypes.ORA_FILE);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    r = r && logfile_clauses_2_3(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_TO);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // ( ',' String )*
  private static boolean logfile_clauses_2_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses_2_3")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!logfile_clauses_2_3_0(b, l + 1)) break;
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "logfile_clauses_2_3", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

  // ',' String
  private static boolean logfile_clauses_2_3_0(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses_2_3_0")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    // A comma with no string after it fails and is rolled back. RENAME FILE 'a', TO 'c' then fails
    // at the TO check, because the comma is still next.
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_COMMA);
    r = r && SqlGeneratedParserUtil.parseString(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // CLEAR UNARCHIVED? LOGFILE logfile_descriptor, followed by the repeated and trailing parts
  private static boolean logfile_clauses_3(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses_3")) return false;
    boolean r;
    PsiBuilder.Marker m = SqlGeneratedParserUtil.enter_section_(b);
    r = SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_CLEAR);
    // UNARCHIVED is optional, so both CLEAR LOGFILE and CLEAR UNARCHIVED LOGFILE reach
    // logfile_descriptor.
    r = r && logfile_clauses_3_1(b, l + 1);
    r = r && SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_LOGFILE);
    r = r && logfile_descriptor(b, l + 1);
    r = r && logfile_clauses_3_4(b, l + 1);
    r = r && logfile_clauses_3_5(b, l + 1);
    SqlGeneratedParserUtil.exit_section_(b, m, null, r);
    return r;
  }

  // UNARCHIVED?
  private static boolean logfile_clauses_3_1(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses_3_1")) return false;
    SqlGeneratedParserUtil.consumeToken(b, OraTypes.ORA_UNARCHIVED);
    return true;
  }

  // zero or more repetitions of logfile_clauses_3_4_0
  private static boolean logfile_clauses_3_4(PsiBuilder b, int l) {
    if (!SqlGeneratedParserUtil.recursion_guard_(b, l, "logfile_clauses_3_4")) return false;
    int c = SqlGeneratedParserUtil.current_position_(b);
    while (true) {
      if (!logfile_clauses_3_4_0(b, l + 1)) break;
      // Ends the loop if an iteration succeeded without moving the position.
      if (!SqlGeneratedParserUtil.empty_element_parsed_guard_(b, "logfile_clauses_3_4", c)) break;
      c = SqlGeneratedParserUtil.current_position_(b);
    }
    return true;
  }

}
