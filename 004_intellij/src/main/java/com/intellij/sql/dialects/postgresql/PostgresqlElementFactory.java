/*
 * Maps PostgreSQL composite element types to the PSI classes that implement them. A single Info
 * registry holds the base factory's default registrations followed by PostgreSQL-specific ones,
 * and getStaticInfo hands it to the base factory. The registry lives in a nested holder class, so
 * it is built on the first getStaticInfo call rather than when this factory loads.
 * getCompositeType looks element types up by name through the base factory with the "PG_" prefix.
 */
package com.intellij.sql.dialects.postgresql;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.postgresql.psi.PgClusterStatementImpl;
import com.intellij.sql.dialects.postgresql.psi.PgCreateOperatorStatement;
import com.intellij.sql.dialects.postgresql.psi.PgCreateRuleStatement;
import com.intellij.sql.dialects.postgresql.psi.PgCreateTableStatementImpl;
import com.intellij.sql.dialects.postgresql.psi.PgCreateTypeStatement;
import com.intellij.sql.dialects.postgresql.psi.PgDeleteStatementImpl;
import com.intellij.sql.dialects.postgresql.psi.PgTypedAliasDefinitionImpl;
import com.intellij.sql.dialects.postgresql.psi.PgUsingTableListClauseImpl;
import com.intellij.sql.dialects.postgresql.psi.PgWindowClauseImpl;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.impl.SqlAlterStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateFunctionStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateProcedureStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateRoleStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSequenceStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSynonymStatementImpl;
import com.intellij.sql.psi.impl.SqlLikeTableClauseImpl;
import com.intellij.sql.psi.impl.SqlNamedQueryDefinitionImpl;
import com.intellij.sql.psi.impl.SqlStatementImpl;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;

public class PostgresqlElementFactory extends SqlElementFactory {
    static {
        // Reading a member of PostgresqlElementTypes forces that class to initialise, so the
        // PostgreSQL element types exist before this factory registers or looks any of them up.
        PostgresqlElementTypes.PG_SQL_FILE.getLanguage();
    }

  @Override
  protected Info getStaticInfo() {
    return LazyData.ourMap;
  }

  public static IElementType getCompositeType(final String name) {
    // Delegates to the base lookup with the "PG_" prefix; how the prefix and name combine is
    // decided there.
    return getCompositeType(name, "PG_");
  }

  /**
   * Java initialises LazyData only when ourMap is first read, and class initialisation runs once
   * under the JVM's lock, so concurrent first calls see the same, fully filled registry.
   */
  private static class LazyData {
    private final static Info ourMap = new Info();
    static {
      // Defaults are loaded first; every registration below is made after them, some for generic
      // types such as create table and delete.
      SqlElementFactory.getDefaultRegistrations(ourMap);

      // Generic create-table elements get the PostgreSQL-specific implementation; the other create
      // statements here use the shared generic classes.
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_TABLE_STATEMENT, PgCreateTableStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_PROCEDURE_STATEMENT, SqlCreateProcedureStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_FUNCTION_STATEMENT, SqlCreateFunctionStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_SYNONYM_STATEMENT, SqlCreateSynonymStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_ROLE_STATEMENT, SqlCreateRoleStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CREATE_SEQUENCE_STATEMENT,SqlCreateSequenceStatementImpl.class);

      // Rule, type and operator creation have their own PostgreSQL classes, while CREATE CAST gets
      // only the plain statement node.
      registerImplementation(ourMap, PostgresqlElementTypes.PG_CREATE_RULE_STATEMENT, PgCreateRuleStatement.class);
      registerImplementation(ourMap, PostgresqlElementTypes.PG_CREATE_TYPE_STATEMENT, PgCreateTypeStatement.class);
      registerImplementation(ourMap, PostgresqlElementTypes.PG_CREATE_OPERATOR_STATEMENT, PgCreateOperatorStatement.class);
      registerImplementation(ourMap, PostgresqlElementTypes.PG_CREATE_CAST_STATEMENT, SqlStatementImpl.class);

      // Generic and PostgreSQL-only ALTER element types all share SqlAlterStatementImpl.
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_ALTER_SEQUENCE_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_ALTER_FUNCTION_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_ALTER_ROLE_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_ALTER_SCHEMA_STATEMENT, SqlAlterStatementImpl.class);

      registerImplementation(ourMap, PostgresqlElementTypes.PG_ALTER_TYPE_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, PostgresqlElementTypes.PG_ALTER_OPERATOR_STATEMENT, SqlAlterStatementImpl.class);

      // Generic delete elements get the PostgreSQL-specific delete implementation.
      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_DELETE_STATEMENT, PgDeleteStatementImpl.class);

      // This element type is read from PgTypes rather than PostgresqlElementTypes.
      registerImplementation(ourMap, PgTypes.PG_CLUSTER_STATEMENT, PgClusterStatementImpl.class);

      // These statements map to the plain statement node and gain no behaviour beyond
      // SqlStatementImpl.
      registerImplementation(ourMap, PostgresqlElementTypes.PG_TRUNCATE_TABLE_STATEMENT, SqlStatementImpl.class);
      registerImplementation(ourMap, PostgresqlElementTypes.PG_COMMENT_STATEMENT, SqlStatementImpl.class);
      registerImplementation(ourMap, PostgresqlElementTypes.PG_LOCK_TABLE_STATEMENT, SqlStatementImpl.class);
      registerImplementation(ourMap, PostgresqlElementTypes.PG_RENAME_STATEMENT, SqlStatementImpl.class);

      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_CALL_STATEMENT, SqlStatementImpl.class);

      // LIKE and INHERITS clauses map to the same class, so both expose the SqlLikeTableClauseImpl
      // behaviour.
      registerImplementation(ourMap, PostgresqlElementTypes.PG_LIKE_TABLE_CLAUSE, SqlLikeTableClauseImpl.class);
      registerImplementation(ourMap, PostgresqlElementTypes.PG_INHERITS_TABLE_CLAUSE, SqlLikeTableClauseImpl.class);

      // The USING table-list clause, window clause and typed FROM alias each get a
      // PostgreSQL-specific class, while named queries use the generic one.
      registerImplementation(ourMap, PostgresqlElementTypes.PG_USING_TABLE_LIST_CLAUSE, PgUsingTableListClauseImpl.class);

      registerImplementation(ourMap, SqlCompositeElementTypes.SQL_NAMED_QUERY_DEFINITION, SqlNamedQueryDefinitionImpl.class);

      registerImplementation(ourMap, PostgresqlElementTypes.PG_WINDOW_CLAUSE, PgWindowClauseImpl.class);

      registerImplementation(ourMap, PostgresqlElementTypes.PG_FROM_TYPED_ALIAS_DEFINITION, PgTypedAliasDefinitionImpl.class);
    }
  }
}
