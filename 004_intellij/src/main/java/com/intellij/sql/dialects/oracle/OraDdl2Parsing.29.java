package com.intellij.sql.dialects.oracle;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiBuilder.Marker;

import static com.intellij.sql.dialects.SqlGeneratedParserUtil.*;
import static com.intellij.sql.dialects.oracle.OraTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OraDdl2Parsing {
  private static boolean grant_statement_2(PsiBuilder b, int l) {  // (<comma> <grant topic>)*
    // Each rule first checks the nesting depth l; callers pass l + 1 so deep input fails here
    // instead of overflowing the stack.
    if (!recursion_guard_(b, l, "grant_statement_2")) return false;
    int c = current_position_(b);
    while (true) {
      if (!grant_statement_2_0(b, l + 1)) break;
      // Stops the loop when an iteration consumed no tokens, so a repeat that matches empty input
      // cannot spin forever; c is moved forward after each successful pass.
      if (!empty_element_parsed_guard_(b, "grant_statement_2", c)) break;
      c = current_position_(b);
    }
    // The repeat may match zero times, so it always succeeds once the depth check passes.
    return true;
  }

  private static boolean grant_statement_2_0(PsiBuilder b, int l) {  // <comma> <grant topic>
    if (!recursion_guard_(b, l, "grant_statement_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Comma and topic must both match; a trailing comma alone makes this pass fail and the loop
    // stop.
    r = consumeToken(b, ORA_COMMA);
    r = r && grant_topic(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_statement_3(PsiBuilder b, int l) {  // [<on object clause>]
    if (!recursion_guard_(b, l, "grant_statement_3")) return false;
    // Optional: the result is ignored and the rule always succeeds.
    on_object_clause(b, l + 1);
    return true;
  }

  private static boolean grant_statement_6(PsiBuilder b, int l) {  // (<with option>)*
    if (!recursion_guard_(b, l, "grant_statement_6")) return false;
    int c = current_position_(b);
    while (true) {
      if (!grant_statement_6_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "grant_statement_6", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean grant_statement_6_0(PsiBuilder b, int l) {  // "with" ("hierarchy" | "grant" | "admin") "option"
    if (!recursion_guard_(b, l, "grant_statement_6_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // All three tokens must match, or the section is rolled back and the loop ends.
    r = consumeToken(b, ORA_WITH);
    r = r && grant_statement_6_0_1(b, l + 1);
    r = r && consumeToken(b, ORA_OPTION);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_statement_6_0_1(PsiBuilder b, int l) {  // "hierarchy" | "grant" | "admin"
    if (!recursion_guard_(b, l, "grant_statement_6_0_1")) return false;
    Marker m = enter_section_(b);
    boolean r = consumeToken(b, ORA_HIERARCHY);
    // Exactly one of the three keywords is accepted, tried in this order.
    if (!r) r = consumeToken(b, ORA_GRANT);
    if (!r) r = consumeToken(b, ORA_ADMIN);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // <system privilege>
  // | <object privilege> [<column list>]
  // | <role>
  static boolean grant_topic(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grant_topic")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Alternatives are tried in order and the first success wins, so input accepted as a system
    // privilege is never retried as an object privilege or a role.
    r = OraOtherParsing.system_privilege(b, l + 1);
    if (!r) r = grant_topic_1(b, l + 1);
    // A role reference is the last resort, after both privilege forms have failed and rolled back.
    if (!r) r = parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_topic_1(PsiBuilder b, int l) {  // <object privilege> [<column list>]
    if (!recursion_guard_(b, l, "grant_topic_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = grant_topic_1_0(b, l + 1);
    r = r && grant_topic_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_topic_1_0(PsiBuilder b, int l) {  // "all" ["privileges"] | <object privilege>
    if (!recursion_guard_(b, l, "grant_topic_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // "all" ["privileges"] is tried before the single object privilege, so "all" is consumed here
    // as a keyword.
    r = grant_topic_1_0_0(b, l + 1);
    if (!r) r = OraOtherParsing.object_privilege(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_topic_1_0_0(PsiBuilder b, int l) {  // "all" ["privileges"]
    if (!recursion_guard_(b, l, "grant_topic_1_0_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_ALL);
    r = r && grant_topic_1_0_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grant_topic_1_0_0_1(PsiBuilder b, int l) {  // ["privileges"]
    if (!recursion_guard_(b, l, "grant_topic_1_0_0_1")) return false;
    // The optional keyword; absence is not an error.
    consumeToken(b, ORA_PRIVILEGES);
    return true;
  }

  private static boolean grant_topic_1_1(PsiBuilder b, int l) {  // [<column list>]
    if (!recursion_guard_(b, l, "grant_topic_1_1")) return false;
    // An optional column list after the object privilege; the result is ignored.
    OraGeneratedParser.column_list_as_ref_list(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // (public | <user reference> [identified by clause] | <role reference>)
  // (<comma> (public | <user reference> [identified by clause] | <role reference>))*
  public static boolean grantee_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "grantee_clause")) return false;
    boolean r, p;
    // The label names the clause in error messages for this section.
    Marker m = enter_section_(b, l, _NONE_, "<grantee clause>");
    r = grantee_clause_0(b, l + 1);
    // Pins the clause on its first grantee: once one is parsed, p makes the rule succeed and keep
    // its partial tree even if a later part fails.
    p = r;
    r = r && grantee_clause_1(b, l + 1);
    exit_section_(b, l, m, ORA_GRANTEE_CLAUSE, r, p, null);
    // Returns true when only the pinned first grantee matched, so the caller does not backtrack
    // over it.
    return r || p;
  }

  private static boolean grantee_clause_0(PsiBuilder b, int l) {  // public | <user reference> [identified by clause] | <role reference>
    if (!recursion_guard_(b, l, "grantee_clause_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // "public" is tried first, so it is taken as the keyword and never parsed as a user reference.
    r = consumeToken(b, ORA_PUBLIC);
    if (!r) r = grantee_clause_0_1(b, l + 1);
    // Tried only after the user reference fails, so a name that parses as a user reference never
    // becomes a role reference.
    if (!r) r = parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grantee_clause_0_1(PsiBuilder b, int l) {  // <user reference> [identified by clause]
    if (!recursion_guard_(b, l, "grantee_clause_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    r = r && grantee_clause_0_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grantee_clause_0_1_1(PsiBuilder b, int l) {  // [identified by clause]
    if (!recursion_guard_(b, l, "grantee_clause_0_1_1")) return false;
    // The identified-by clause is optional after a user reference.
    OraOtherParsing.identified_by_clause(b, l + 1);
    return true;
  }

  private static boolean grantee_clause_1(PsiBuilder b, int l) {  // (<comma> (public | <user reference> [identified by clause] | <role reference>))*
    if (!recursion_guard_(b, l, "grantee_clause_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!grantee_clause_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "grantee_clause_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean grantee_clause_1_0(PsiBuilder b, int l) {  // <comma> (public | <user reference> [identified by clause] | <role reference>)
    if (!recursion_guard_(b, l, "grantee_clause_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Each further grantee must be introduced by a comma.
    r = consumeToken(b, ORA_COMMA);
    r = r && grantee_clause_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grantee_clause_1_0_1(PsiBuilder b, int l) {  // public | <user reference> [identified by clause] | <role reference>
    if (!recursion_guard_(b, l, "grantee_clause_1_0_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Same order as the first grantee: keyword, then user reference, then role reference.
    r = consumeToken(b, ORA_PUBLIC);
    if (!r) r = grantee_clause_1_0_1_1(b, l + 1);
    if (!r) r = parseReference(b, l + 1, SQL_ROLE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grantee_clause_1_0_1_1(PsiBuilder b, int l) {  // <user reference> [identified by clause]
    if (!recursion_guard_(b, l, "grantee_clause_1_0_1_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_USER_REFERENCE);
    r = r && grantee_clause_1_0_1_1_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean grantee_clause_1_0_1_1_1(PsiBuilder b, int l) {  // [identified by clause]
    if (!recursion_guard_(b, l, "grantee_clause_1_0_1_1_1")) return false;
    OraOtherParsing.identified_by_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // "subpartitions" <number> [<store in clause>]
  static boolean hash_subpartition_by_quantity(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "hash_subpartition_by_quantity")) return false;
    // Fails before any marker is opened when the next token is not "subpartitions".
    if (!nextTokenIs(b, ORA_SUBPARTITIONS)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_SUBPARTITIONS);
    // The number is required; without it the section is rolled back and the rule fails.
    r = r && parseNumber(b, l + 1);
    r = r && hash_subpartition_by_quantity_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean hash_subpartition_by_quantity_2(PsiBuilder b, int l) {  // [<store in clause>]
    if (!recursion_guard_(b, l, "hash_subpartition_by_quantity_2")) return false;
    // The store-in clause is optional.
    OraDdlParsing.store_in_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // "partition" [<partition name>] ["tablespace" <tablespace reference>] [<key compression>] [<parallel clause>]
  public static boolean index_hash_index_partition_definition(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_hash_index_partition_definition")) return false;
    // Cheap first-token check that skips marker work when the input cannot start here.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && index_hash_index_partition_definition_1(b, l + 1);
    r = r && index_hash_index_partition_definition_2(b, l + 1);
    r = r && index_hash_index_partition_definition_3(b, l + 1);
    r = r && index_hash_index_partition_definition_4(b, l + 1);
    // Every part after "partition" is optional, so a bare "partition" still forms a partition
    // definition node.
    exit_section_(b, m, ORA_PARTITION_DEFINITION, r);
    return r;
  }

  private static boolean index_hash_index_partition_definition_1(PsiBuilder b, int l) {  // [<partition name>]
    if (!recursion_guard_(b, l, "index_hash_index_partition_definition_1")) return false;
    // The name is parsed as a new identifier, unlike index_partition_description, which parses a
    // reference to an existing partition.
    parseIdentifier(b, l + 1);
    return true;
  }

  private static boolean index_hash_index_partition_definition_2(PsiBuilder b, int l) {  // ["tablespace" <tablespace reference>]
    if (!recursion_guard_(b, l, "index_hash_index_partition_definition_2")) return false;
    index_hash_index_partition_definition_2_0(b, l + 1);
    return true;
  }

  private static boolean index_hash_index_partition_definition_2_0(PsiBuilder b, int l) {  // "tablespace" <tablespace reference>
    if (!recursion_guard_(b, l, "index_hash_index_partition_definition_2_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_TABLESPACE);
    // The tablespace reference is required once the "tablespace" keyword is consumed.
    r = r && parseReference(b, l + 1, SQL_TABLESPACE_REFERENCE);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_hash_index_partition_definition_3(PsiBuilder b, int l) {  // [<key compression>]
    if (!recursion_guard_(b, l, "index_hash_index_partition_definition_3")) return false;
    OraDdlParsing.key_compression(b, l + 1);
    return true;
  }

  private static boolean index_hash_index_partition_definition_4(PsiBuilder b, int l) {  // [<parallel clause>]
    if (!recursion_guard_(b, l, "index_hash_index_partition_definition_4")) return false;
    OraDdlParsing.parallel_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // "partition" [<partition reference> [<parameters with string> | (<segment attribute clause> | <key compression>)*] ["unusable"]]
  static boolean index_partition_description(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "index_partition_description")) return false;
    // Only input starting with "partition" is tried.
    if (!nextTokenIs(b, ORA_PARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_PARTITION);
    r = r && index_partition_description_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_partition_description_1(PsiBuilder b, int l) {  // [<partition reference> ... ["unusable"]]
    if (!recursion_guard_(b, l, "index_partition_description_1")) return false;
    // Everything after "partition" is optional, so "partition" alone is accepted.
    index_partition_description_1_0(b, l + 1);
    return true;
  }

  private static boolean index_partition_description_1_0(PsiBuilder b, int l) {  // <partition reference> [<parameters with string> | (...)*] ["unusable"]
    if (!recursion_guard_(b, l, "index_partition_description_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = parseReference(b, l + 1, SQL_PARTITION_REFERENCE);
    r = r && index_partition_description_1_0_1(b, l + 1);
    // "unusable" is checked only after a partition reference; with no reference it is not consumed
    // here.
    r = r && index_partition_description_1_0_2(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_partition_description_1_0_1(PsiBuilder b, int l) {  // [<parameters with string> | (<segment attribute clause> | <key compression>)*]
    if (!recursion_guard_(b, l, "index_partition_description_1_0_1")) return false;
    index_partition_description_1_0_1_0(b, l + 1);
    return true;
  }

  private static boolean index_partition_description_1_0_1_0(PsiBuilder b, int l) {  // <parameters with string> | (<segment attribute clause> | <key compression>)*
    if (!recursion_guard_(b, l, "index_partition_description_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.parameters_with_string(b, l + 1);
    // The repeat alternative returns true even after zero matches, so this choice succeeds
    // whenever parameters_with_string fails.
    if (!r) r = index_partition_description_1_0_1_0_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_partition_description_1_0_1_0_1(PsiBuilder b, int l) {  // (segment_attribute_clause | <key compression>)*
    if (!recursion_guard_(b, l, "index_partition_description_1_0_1_0_1")) return false;
    int c = current_position_(b);
    while (true) {
      if (!index_partition_description_1_0_1_0_1_0(b, l + 1)) break;
      if (!empty_element_parsed_guard_(b, "index_partition_description_1_0_1_0_1", c)) break;
      c = current_position_(b);
    }
    return true;
  }

  private static boolean index_partition_description_1_0_1_0_1_0(PsiBuilder b, int l) {  // segment_attribute_clause | <key compression>
    if (!recursion_guard_(b, l, "index_partition_description_1_0_1_0_1_0")) return false;
    boolean r;
    Marker m = enter_section_(b);
    // Segment attributes are tried before key compression on each repeat.
    r = OraDdlParsing.segment_attribute_clause(b, l + 1);
    if (!r) r = OraDdlParsing.key_compression(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean index_partition_description_1_0_2(PsiBuilder b, int l) {  // [ORA_UNUSABLE]
    if (!recursion_guard_(b, l, "index_partition_description_1_0_2")) return false;
    consumeToken(b, ORA_UNUSABLE);
    return true;
  }

  /* ********************************************************** */
  // <subpartition name> [<partitioning storage clause>]
  static boolean individual_hash_subpartition_desc(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "individual_hash_subpartition_desc")) return false;
    // Only input starting with the "subpartition" token reaches subpartition_name.
    if (!nextTokenIs(b, ORA_SUBPARTITION)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = subpartition_name(b, l + 1);
    r = r && individual_hash_subpartition_desc_1(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  private static boolean individual_hash_subpartition_desc_1(PsiBuilder b, int l) {  // [<partitioning storage clause>]
    if (!recursion_guard_(b, l, "individual_hash_subpartition_desc_1")) return false;
    // The storage clause is optional after the subpartition name.
    OraDdlParsing.partitioning_storage_clause(b, l + 1);
    return true;
  }

  /* ********************************************************** */
  // <enable disable> "instance" <string>
  static boolean instance_clauses(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "instance_clauses")) return false;
    // Only "disable" or "enable" as the next token lets this rule start.
    if (!nextTokenIs(b, "", ORA_DISABLE, ORA_ENABLE)) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = OraDdlParsing.enable_disable(b, l + 1);
    r = r && consumeToken(b, ORA_INSTANCE);
    // The rule fails and rolls back unless a string literal follows "instance".
    r = r && parseString(b, l + 1);
    exit_section_(b, m, null, r);
    return r;
  }

  /* ********************************************************** */
  // "authid" ("current_user" | "definer")
  static boolean invoker_rights_clause(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invoker_rights_clause")) return false;
    if (!nextTokenIs(b, ORA_AUTHID)) return false;
    boolean r, p;
    Marker m = enter_section_(b, l, _NONE_, null);
    r = consumeToken(b, ORA_AUTHID);
    // Pins on "authid": once it is consumed, the rule reports success even if neither
    // "current_user" nor "definer" follows.
    p = r;
    r = r && invoker_rights_clause_1(b, l + 1);
    exit_section_(b, l, m, null, r, p, null);
    // Returns true after "authid" alone, so a missing second keyword does not make the caller try
    // other alternatives.
    return r || p;
  }

  // "current_user" | "definer"
  private static boolean invoker_rights_clause_1(PsiBuilder b, int l) {
    if (!recursion_guard_(b, l, "invoker_rights_clause_1")) return false;
    boolean r;
    Marker m = enter_section_(b);
    r = consumeToken(b, ORA_CURRENT_USER);
    // "current_user" is tried before "definer"; only these two are accepted.
    if (!r) r = consumeToken(b, ORA_DEFINER);
    exit_section_(b, m, null, r);
    return r;
  }
}
