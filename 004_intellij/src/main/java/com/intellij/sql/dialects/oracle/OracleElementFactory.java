/*
 * Maps Oracle SQL element types to the PSI classes that implement them, on top of the shared SQL
 * registrations. The static block touches one OracleElementTypes constant so that interface's
 * fields exist before the factory is used. The nested holder builds one Info table on the first
 * call to getStaticInfo, starting from the default registrations and then adding entries for
 * Oracle types and for several shared SQL types. getCompositeType resolves a type by name using
 * the Oracle prefix.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.psi.tree.IElementType;
import com.intellij.sql.dialects.oracle.psi.OraCallStatement;
import com.intellij.sql.dialects.oracle.psi.OraCreateDatabaseStatement;
import com.intellij.sql.dialects.oracle.psi.OraCreateDirectoryStatement;
import com.intellij.sql.dialects.oracle.psi.OraCreateOperatorStatement;
import com.intellij.sql.dialects.oracle.psi.OraCreatePackageStatement;
import com.intellij.sql.dialects.oracle.psi.OraCreateProfileStatement;
import com.intellij.sql.dialects.oracle.psi.OraCreateTypeStatement;
import com.intellij.sql.dialects.oracle.psi.OraInsertStatementImpl;
import com.intellij.sql.dialects.oracle.psi.OraLoggingClause;
import com.intellij.sql.dialects.oracle.psi.OraModelClauseImpl;
import com.intellij.sql.dialects.oracle.psi.OraTableOrAliasReferencingExpression;
import com.intellij.sql.dialects.oracle.psi.OraTableReferencingExpression;
import com.intellij.sql.dialects.oracle.psi.OraTypeReferencingExpression;
import com.intellij.sql.psi.impl.SqlAlterStatementImpl;
import com.intellij.sql.psi.impl.SqlAsExpressionImpl;
import com.intellij.sql.psi.impl.SqlConstraintDefinitionImpl;
import com.intellij.sql.psi.impl.SqlCreateRoleStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSequenceStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateSynonymStatementImpl;
import com.intellij.sql.psi.impl.SqlCreateViewStatementImpl;
import com.intellij.sql.psi.impl.SqlExpressionImpl;
import com.intellij.sql.psi.impl.SqlFunctionDefinitionImpl;
import com.intellij.sql.psi.impl.SqlProcedureDefinitionImpl;
import com.intellij.sql.psi.impl.parser.SqlElementFactory;
import org.jetbrains.annotations.NonNls;

import static com.intellij.sql.dialects.oracle.OracleElementTypes.*;
import static com.intellij.sql.psi.SqlCompositeElementTypes.*;

public class OracleElementFactory extends SqlElementFactory {
  static {
    // force initialization of the Oracle element types
    //noinspection ResultOfMethodCallIgnored
    ((Object)OracleElementTypes.ORA_CREATE_TYPE_STATEMENT).getClass();
  }

  /**
   * Holder class whose static initializer runs once, on the first read of ourMap. The table is
   * therefore built lazily, and the JVM's class-initialization lock stops concurrent first callers
   * from building it twice.
   */
  private static class LazyData {
    private static final Info ourMap = new Info();

    static {
      // Defaults go in first, and every call below registers into the same table. That includes
      // keys from the shared SQL set, such as SQL_CALL_STATEMENT and SQL_INSERT_STATEMENT, which
      // get Oracle classes here.
      getDefaultRegistrations(ourMap);
      registerImplementation(ourMap, ORA_LOGGING_CLAUSE, OraLoggingClause.class);
      registerImplementation(ourMap, ORA_MODEL_CLAUSE, OraModelClauseImpl.class);
      // A REF constraint uses the generic constraint definition class, not an Oracle-specific one.
      registerImplementation(ourMap, ORA_REF_CONSTRAINT, SqlConstraintDefinitionImpl.class);

      registerImplementation(ourMap, SQL_CALL_STATEMENT, OraCallStatement.class);

      registerImplementation(ourMap, ORA_CREATE_DATABASE_STATEMENT, OraCreateDatabaseStatement.class);
      registerImplementation(ourMap, SQL_CREATE_SEQUENCE_STATEMENT, SqlCreateSequenceStatementImpl.class);
      // The materialized view type is created with the view element factory in OracleElementTypes,
      // and here its PSI class is the generic create-view implementation.
      registerImplementation(ourMap, ORA_CREATE_MATERIALIZED_VIEW_STATEMENT, SqlCreateViewStatementImpl.class);
      registerImplementation(ourMap, ORA_CREATE_TYPE_STATEMENT, OraCreateTypeStatement.class);
      registerImplementation(ourMap, ORA_CREATE_OPERATOR_STATEMENT, OraCreateOperatorStatement.class);
      registerImplementation(ourMap, ORA_CREATE_PACKAGE_STATEMENT, OraCreatePackageStatement.class);
      registerImplementation(ourMap, ORA_CREATE_DIRECTORY_STATEMENT, OraCreateDirectoryStatement.class);
      registerImplementation(ourMap, SQL_CREATE_SYNONYM_STATEMENT, SqlCreateSynonymStatementImpl.class);
      registerImplementation(ourMap, SQL_CREATE_ROLE_STATEMENT, SqlCreateRoleStatementImpl.class);
      registerImplementation(ourMap, ORA_CREATE_PROFILE_STATEMENT, OraCreateProfileStatement.class);

      // Six alter statement types, from the shared and Oracle sets alike, share one
      // implementation. The ORA_ ones among them are declared in OracleElementTypes with an
      // alter-statement factory that takes a reference type.
      registerImplementation(ourMap, SQL_ALTER_SEQUENCE_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, ORA_ALTER_PACKAGE_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, SQL_ALTER_ROLE_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, ORA_ALTER_PROFILE_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, ORA_ALTER_MATERIALIZED_VIEW_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, SQL_ALTER_FUNCTION_STATEMENT, SqlAlterStatementImpl.class);
      registerImplementation(ourMap, SQL_INSERT_STATEMENT, OraInsertStatementImpl.class);

      registerImplementation(ourMap, ORA_TABLE_COLLECTION_EXPRESSION, OraTypeReferencingExpression.class);
      // Table references, subqueries and partition clauses all map to the same table-referencing
      // class, while the index clause maps to OraTableOrAliasReferencingExpression.
      registerImplementation(ourMap, ORA_TABLE_REFERENCING_EXPRESSION, OraTableReferencingExpression.class);
      registerImplementation(ourMap, ORA_SUBQUERY_EXPRESSION, OraTableReferencingExpression.class);
      registerImplementation(ourMap, ORA_TABLE_PARTITION_CLAUSE, OraTableReferencingExpression.class);
      registerImplementation(ourMap, ORA_TABLE_INDEX_CLAUSE, OraTableOrAliasReferencingExpression.class);
      registerImplementation(ourMap, SQL_NAMED_QUERY_DEFINITION, SqlAsExpressionImpl.class);
      registerImplementation(ourMap, SQL_PROCEDURE_DEFINITION, SqlProcedureDefinitionImpl.class);
      registerImplementation(ourMap, SQL_FUNCTION_DEFINITION, SqlFunctionDefinitionImpl.class);

      registerImplementation(ourMap, ORA_CONSTRUCTOR_DEFINITION, OraConstructorDefinitionImpl.class);

      // Procedure and function declarations use the same classes as the definitions registered
      // just above.
      registerImplementation(ourMap, ORA_PROCEDURE_DECLARATION, SqlProcedureDefinitionImpl.class);
      registerImplementation(ourMap, ORA_FUNCTION_DECLARATION, SqlFunctionDefinitionImpl.class);

      registerImplementation(ourMap, ORA_TYPE_CONSTRUCTOR_EXPRESSION, SqlExpressionImpl.class);
    }
  }

  /**
   * Returns the holder's table; the first call triggers the holder's static initializer.
   */
  @Override
  protected Info getStaticInfo() {
    return LazyData.ourMap;
  }

  /**
   * Looks up a composite type by name through the inherited two-argument overload, passing ORA_,
   * the prefix that names the Oracle-specific types in OracleElementTypes.
   */
  public static IElementType getCompositeType(@NonNls String name) {
    return getCompositeType(name, "ORA_");
  }
}
