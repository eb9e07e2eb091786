/*
 * Declares PostgreSQL reserved keywords as token type constants, each looked up in
 * SqlTokenRegistry by the keyword's upper-case text. As interface fields they are implicitly
 * public, static and final. They are set once, in declaration order, when the interface is
 * initialized. Code that implements the interface can name them without qualification. Each
 * constant name is the PG_ prefix followed by the keyword text.
 */
package com.intellij.sql.dialects.postgresql;

import com.intellij.sql.psi.impl.SqlTokenType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * The suppressions silence IDE inspection warnings about unreferenced declarations and about
 * keyword spellings such as ANALYSE or ILIKE.
 */
@SuppressWarnings({"UnusedDeclaration", "SpellCheckingInspection"})
public interface PostgresqlReservedKeywords {
  // Constants are kept in alphabetical order of the keyword text, which makes a missing or
  // duplicate keyword easy to spot when editing the list.
  SqlTokenType PG_ALL = SqlTokenRegistry.getType("ALL");
  // Both spellings are listed, so each is looked up under its own text and both count as reserved.
  SqlTokenType PG_ANALYSE = SqlTokenRegistry.getType("ANALYSE");
  SqlTokenType PG_ANALYZE = SqlTokenRegistry.getType("ANALYZE");
  SqlTokenType PG_AND = SqlTokenRegistry.getType("AND");
  SqlTokenType PG_ANY = SqlTokenRegistry.getType("ANY");
  SqlTokenType PG_ARRAY = SqlTokenRegistry.getType("ARRAY");
  SqlTokenType PG_AS = SqlTokenRegistry.getType("AS");
  SqlTokenType PG_ASC = SqlTokenRegistry.getType("ASC");
  // ASYMMETRIC and SYMMETRIC are the optional modifiers of BETWEEN, and both are reserved.
  SqlTokenType PG_ASYMMETRIC = SqlTokenRegistry.getType("ASYMMETRIC");
  SqlTokenType PG_AUTHORIZATION = SqlTokenRegistry.getType("AUTHORIZATION");
  SqlTokenType PG_BETWEEN = SqlTokenRegistry.getType("BETWEEN");
  SqlTokenType PG_BINARY = SqlTokenRegistry.getType("BINARY");
  SqlTokenType PG_BOTH = SqlTokenRegistry.getType("BOTH");
  SqlTokenType PG_CASE = SqlTokenRegistry.getType("CASE");
  SqlTokenType PG_CAST = SqlTokenRegistry.getType("CAST");
  SqlTokenType PG_CHECK = SqlTokenRegistry.getType("CHECK");
  SqlTokenType PG_COLLATE = SqlTokenRegistry.getType("COLLATE");
  SqlTokenType PG_COLUMN = SqlTokenRegistry.getType("COLUMN");
  SqlTokenType PG_CONSTRAINT = SqlTokenRegistry.getType("CONSTRAINT");
  SqlTokenType PG_CREATE = SqlTokenRegistry.getType("CREATE");
  SqlTokenType PG_CROSS = SqlTokenRegistry.getType("CROSS");
  // These CURRENT_ values, like LOCALTIME, LOCALTIMESTAMP, SESSION_USER and USER further down, are
  // written without parentheses, so reserving them keeps them from being taken as plain
  // identifiers.
  SqlTokenType PG_CURRENT_CATALOG = SqlTokenRegistry.getType("CURRENT_CATALOG");
  SqlTokenType PG_CURRENT_DATE = SqlTokenRegistry.getType("CURRENT_DATE");
  SqlTokenType PG_CURRENT_ROLE = SqlTokenRegistry.getType("CURRENT_ROLE");
  SqlTokenType PG_CURRENT_SCHEMA = SqlTokenRegistry.getType("CURRENT_SCHEMA");
  SqlTokenType PG_CURRENT_TIME = SqlTokenRegistry.getType("CURRENT_TIME");
  SqlTokenType PG_CURRENT_TIMESTAMP = SqlTokenRegistry.getType("CURRENT_TIMESTAMP");
  SqlTokenType PG_CURRENT_USER = SqlTokenRegistry.getType("CURRENT_USER");
  SqlTokenType PG_DEFAULT = SqlTokenRegistry.getType("DEFAULT");
  SqlTokenType PG_DEFERRABLE = SqlTokenRegistry.getType("DEFERRABLE");
  SqlTokenType PG_DESC = SqlTokenRegistry.getType("DESC");
  SqlTokenType PG_DISTINCT = SqlTokenRegistry.getType("DISTINCT");
  SqlTokenType PG_DO = SqlTokenRegistry.getType("DO");
  SqlTokenType PG_ELSE = SqlTokenRegistry.getType("ELSE");
  SqlTokenType PG_END = SqlTokenRegistry.getType("END");
  SqlTokenType PG_EXCEPT = SqlTokenRegistry.getType("EXCEPT");
  SqlTokenType PG_FALSE = SqlTokenRegistry.getType("FALSE");
  SqlTokenType PG_FETCH = SqlTokenRegistry.getType("FETCH");
  SqlTokenType PG_FOR = SqlTokenRegistry.getType("FOR");
  SqlTokenType PG_FOREIGN = SqlTokenRegistry.getType("FOREIGN");
  SqlTokenType PG_FREEZE = SqlTokenRegistry.getType("FREEZE");
  SqlTokenType PG_FROM = SqlTokenRegistry.getType("FROM");
  SqlTokenType PG_FULL = SqlTokenRegistry.getType("FULL");
  SqlTokenType PG_GRANT = SqlTokenRegistry.getType("GRANT");
  SqlTokenType PG_GROUP = SqlTokenRegistry.getType("GROUP");
  SqlTokenType PG_HAVING = SqlTokenRegistry.getType("HAVING");
  SqlTokenType PG_ILIKE = SqlTokenRegistry.getType("ILIKE");
  SqlTokenType PG_IN = SqlTokenRegistry.getType("IN");
  SqlTokenType PG_INITIALLY = SqlTokenRegistry.getType("INITIALLY");
  SqlTokenType PG_INNER = SqlTokenRegistry.getType("INNER");
  SqlTokenType PG_INTERSECT = SqlTokenRegistry.getType("INTERSECT");
  SqlTokenType PG_INTO = SqlTokenRegistry.getType("INTO");
  // ISNULL here and NOTNULL below are the single-word postfix null tests, so each needs its own
  // entry.
  SqlTokenType PG_ISNULL = SqlTokenRegistry.getType("ISNULL");
  SqlTokenType PG_JOIN = SqlTokenRegistry.getType("JOIN");
  SqlTokenType PG_LEADING = SqlTokenRegistry.getType("LEADING");
  SqlTokenType PG_LEFT = SqlTokenRegistry.getType("LEFT");
  SqlTokenType PG_LIKE = SqlTokenRegistry.getType("LIKE");
  // LIMIT and OFFSET here, together with FETCH above, cover both row-limiting syntaxes.
  SqlTokenType PG_LIMIT = SqlTokenRegistry.getType("LIMIT");
  SqlTokenType PG_LOCALTIME = SqlTokenRegistry.getType("LOCALTIME");
  SqlTokenType PG_LOCALTIMESTAMP = SqlTokenRegistry.getType("LOCALTIMESTAMP");
  SqlTokenType PG_NATURAL = SqlTokenRegistry.getType("NATURAL");
  SqlTokenType PG_NOT = SqlTokenRegistry.getType("NOT");
  SqlTokenType PG_NOTNULL = SqlTokenRegistry.getType("NOTNULL");
  SqlTokenType PG_NULL = SqlTokenRegistry.getType("NULL");
  SqlTokenType PG_OFF = SqlTokenRegistry.getType("OFF");
  SqlTokenType PG_OFFSET = SqlTokenRegistry.getType("OFFSET");
  SqlTokenType PG_ON = SqlTokenRegistry.getType("ON");
  SqlTokenType PG_ONLY = SqlTokenRegistry.getType("ONLY");
  SqlTokenType PG_OR = SqlTokenRegistry.getType("OR");
  SqlTokenType PG_ORDER = SqlTokenRegistry.getType("ORDER");
  SqlTokenType PG_OUTER = SqlTokenRegistry.getType("OUTER");
  SqlTokenType PG_OVERLAPS = SqlTokenRegistry.getType("OVERLAPS");
  SqlTokenType PG_PLACING = SqlTokenRegistry.getType("PLACING");
  SqlTokenType PG_PRIMARY = SqlTokenRegistry.getType("PRIMARY");
  SqlTokenType PG_REFERENCES = SqlTokenRegistry.getType("REFERENCES");
  SqlTokenType PG_RETURNING = SqlTokenRegistry.getType("RETURNING");
  SqlTokenType PG_RIGHT = SqlTokenRegistry.getType("RIGHT");
  SqlTokenType PG_SELECT = SqlTokenRegistry.getType("SELECT");
  SqlTokenType PG_SESSION_USER = SqlTokenRegistry.getType("SESSION_USER");
  SqlTokenType PG_SIMILAR = SqlTokenRegistry.getType("SIMILAR");
  SqlTokenType PG_SOME = SqlTokenRegistry.getType("SOME");
  SqlTokenType PG_SYMMETRIC = SqlTokenRegistry.getType("SYMMETRIC");
  SqlTokenType PG_TABLE = SqlTokenRegistry.getType("TABLE");
  SqlTokenType PG_THEN = SqlTokenRegistry.getType("THEN");
  SqlTokenType PG_TO = SqlTokenRegistry.getType("TO");
  SqlTokenType PG_TRAILING = SqlTokenRegistry.getType("TRAILING");
  SqlTokenType PG_TRUE = SqlTokenRegistry.getType("TRUE");
  SqlTokenType PG_UNION = SqlTokenRegistry.getType("UNION");
  SqlTokenType PG_UNIQUE = SqlTokenRegistry.getType("UNIQUE");
  SqlTokenType PG_USER = SqlTokenRegistry.getType("USER");
  SqlTokenType PG_USING = SqlTokenRegistry.getType("USING");
  // VARIADIC is reserved because it can prefix a function argument.
  SqlTokenType PG_VARIADIC = SqlTokenRegistry.getType("VARIADIC");
  SqlTokenType PG_VERBOSE = SqlTokenRegistry.getType("VERBOSE");
  SqlTokenType PG_WHEN = SqlTokenRegistry.getType("WHEN");
  SqlTokenType PG_WHERE = SqlTokenRegistry.getType("WHERE");
  // A new keyword goes in at its alphabetical place, following the same pattern of PG_ name and
  // registry lookup by upper-case text.
  SqlTokenType PG_WITH = SqlTokenRegistry.getType("WITH");
}
