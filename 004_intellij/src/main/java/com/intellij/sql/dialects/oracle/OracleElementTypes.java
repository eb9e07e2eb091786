/*
 * Declares the element types of the Oracle SQL dialect as interface constants, each created when
 * the interface is first initialized. Apart from the file type and the object kinds in Extra, each
 * type comes from SqlTokenRegistry.getCompositeType, with or without a factory argument. The
 * factory picks the type's subclass, such as a definition stub, alter statement or reference type.
 * The nested Extra interface declares Oracle database object kinds and the reference types built
 * from them. The alter statements read Extra's references, so initializing the outer interface
 * also initializes Extra. OracleElementFactory touches one constant here to force this
 * initialization and maps many of these types to PSI classes.
 */
package com.intellij.sql.dialects.oracle;

import com.intellij.database.psi.DbElementType;
import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.SqlCompositeElementType;
import com.intellij.sql.psi.SqlCompositeElementTypes;
import com.intellij.sql.psi.SqlDbElementType;
import com.intellij.sql.psi.SqlReferenceElementType;
import com.intellij.sql.psi.stubs.SqlAlterStatementStubElementType;
import com.intellij.sql.psi.stubs.SqlCreateViewElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;

import static com.intellij.sql.util.SqlTokenRegistry.getCompositeType;

public interface OracleElementTypes {
  /**
   * The file-level type is built directly, not through the registry, and ties the dialect's files
   * to OracleDialect.INSTANCE.
   */
  IFileElementType ORACLE_SQL_FILE = new SqlFileElementType("ORACLE_SQL_FILE", OracleDialect.INSTANCE);

  /**
   * The declared type holds because the factory given here builds view element types; changing the
   * factory without also changing the declared type fails to compile.
   */
  SqlCreateViewElementType ORA_CREATE_MATERIALIZED_VIEW_STATEMENT = getCompositeType("ORA_CREATE_MATERIALIZED_VIEW_STATEMENT", SqlCreateViewElementType.FACTORY);

  /**
   * Create statements for types, operators, directories, packages, profiles and databases all use
   * the definition stub factory. The procedure and function declarations further down use the same
   * factory.
   */
  SqlDefinitionStubElementType ORA_CREATE_TYPE_STATEMENT = getCompositeType("ORA_CREATE_TYPE_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType ORA_CREATE_OPERATOR_STATEMENT = getCompositeType("ORA_CREATE_OPERATOR_STATEMENT", SqlDefinitionStubElementType.FACTORY);

  SqlDefinitionStubElementType ORA_CREATE_DIRECTORY_STATEMENT = getCompositeType("ORA_CREATE_DIRECTORY_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType ORA_CREATE_PACKAGE_STATEMENT = getCompositeType("ORA_CREATE_PACKAGE_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType ORA_CREATE_PROFILE_STATEMENT = getCompositeType("ORA_CREATE_PROFILE_STATEMENT", SqlDefinitionStubElementType.FACTORY);

  SqlDefinitionStubElementType ORA_CREATE_DATABASE_STATEMENT = getCompositeType("ORA_CREATE_DATABASE_STATEMENT", SqlDefinitionStubElementType.FACTORY);

  /**
   * Each alter statement factory receives the reference type of the object being altered. Reading
   * Extra.ORA_PACKAGE_REFERENCE here initializes Extra first if it has not been initialized yet.
   */
  SqlAlterStatementStubElementType ORA_ALTER_PACKAGE_STATEMENT = getCompositeType("ORA_ALTER_PACKAGE_STATEMENT", SqlAlterStatementStubElementType.factory(Extra.ORA_PACKAGE_REFERENCE));
  SqlAlterStatementStubElementType ORA_ALTER_PROFILE_STATEMENT = getCompositeType("ORA_ALTER_PROFILE_STATEMENT", SqlAlterStatementStubElementType.factory(Extra.ORA_PROFILE_REFERENCE));
  /**
   * The materialized view alter statement refers to the shared SQL_TABLE_REFERENCE, not an
   * Oracle-specific reference type.
   */
  SqlAlterStatementStubElementType ORA_ALTER_MATERIALIZED_VIEW_STATEMENT = getCompositeType("ORA_ALTER_MATERIALIZED_VIEW_STATEMENT", SqlAlterStatementStubElementType.factory(SqlCompositeElementTypes.SQL_TABLE_REFERENCE));

  /**
   * Plain composite types with no factory; OracleElementFactory binds each of these ten to a PSI
   * implementation class.
   */
  SqlCompositeElementType ORA_TABLE_REFERENCING_EXPRESSION = getCompositeType("ORA_TABLE_REFERENCING_EXPRESSION");
  SqlCompositeElementType ORA_TABLE_INDEX_CLAUSE = getCompositeType("ORA_TABLE_INDEX_CLAUSE");
  SqlCompositeElementType ORA_TABLE_PARTITION_CLAUSE = getCompositeType("ORA_TABLE_PARTITION_CLAUSE");
  SqlCompositeElementType ORA_LOGGING_CLAUSE = getCompositeType("ORA_LOGGING_CLAUSE");
  SqlCompositeElementType ORA_MODEL_CLAUSE = getCompositeType("ORA_MODEL_CLAUSE");
  SqlCompositeElementType ORA_REF_CONSTRAINT = getCompositeType("ORA_REF_CONSTRAINT");
  SqlCompositeElementType ORA_TYPE_CONSTRUCTOR_EXPRESSION = getCompositeType("ORA_TYPE_CONSTRUCTOR_EXPRESSION");
  SqlCompositeElementType ORA_TABLE_COLLECTION_EXPRESSION = getCompositeType("ORA_TABLE_COLLECTION_EXPRESSION");
  SqlCompositeElementType ORA_SUBQUERY_EXPRESSION = getCompositeType("ORA_SUBQUERY_EXPRESSION");
  SqlCompositeElementType ORA_CONSTRUCTOR_DEFINITION = getCompositeType("ORA_CONSTRUCTOR_DEFINITION");

  /**
   * These declarations use the definition stub factory. OracleElementFactory binds them to the
   * same implementation classes as the shared procedure and function definitions.
   */
  SqlDefinitionStubElementType ORA_PROCEDURE_DECLARATION = getCompositeType("ORA_PROCEDURE_DECLARATION", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType ORA_FUNCTION_DECLARATION = getCompositeType("ORA_FUNCTION_DECLARATION", SqlDefinitionStubElementType.FACTORY);

  /**
   * Object kinds and reference types declared in a nested interface. Its fields are initialized in
   * textual order, which the kinds that name another kind rely on.
   */
  interface Extra {
    /**
     * Each kind pairs a name string with a second kind argument. Most pass null, while some kinds
     * below pass DIMENSION, DISKGROUP or DbElementType.SCHEMA.
     */
    DbElementType DIMENSION = new SqlDbElementType("dimension", null);
    DbElementType DISKGROUP = new SqlDbElementType("diskgroup", null);
    DbElementType EDITION = new SqlDbElementType("edition", null);
    DbElementType OUTLINE = new SqlDbElementType("outline", null);
    DbElementType RESTORE_POINT = new SqlDbElementType("restore point", null);
    DbElementType ROLLBACK_SEGMENT = new SqlDbElementType("rollback segment", null);
    DbElementType NAMESPACE = new SqlDbElementType("namespace", null);
    /**
     * The database link kind is the only one here built with the three-argument constructor, and
     * it passes false as the extra argument.
     */
    DbElementType DB_LINK = new SqlDbElementType("database link", null, false);
    DbElementType FLASHBACK_ARCHIVE = new SqlDbElementType("flashback archive", null);
    DbElementType LIBRARY = new SqlDbElementType("library", DbElementType.SCHEMA);
    DbElementType EXCEPTION = new SqlDbElementType("exception", null);
    DbElementType COLLECTION = new SqlDbElementType("collection", null);
    DbElementType RECORD = new SqlDbElementType("record", null);
    DbElementType JAVA = new SqlDbElementType("java", DbElementType.SCHEMA);
    DbElementType METHOD = new SqlDbElementType("method", null);
    /**
     * LEVEL and HIERARCHY name DIMENSION, and FAILGROUP and DISK name DISKGROUP, so DIMENSION and
     * DISKGROUP must stay declared above them. An initializer that refers by simple name to a
     * field declared later does not compile.
     */
    DbElementType LEVEL = new SqlDbElementType("level", DIMENSION);
    DbElementType HIERARCHY = new SqlDbElementType("hierarchy", DIMENSION);
    DbElementType FAILGROUP = new SqlDbElementType("failgroup", DISKGROUP);
    DbElementType DISK = new SqlDbElementType("disk", DISKGROUP);

    /**
     * Each reference type pairs a kind with a flag. The first six use kinds from DbElementType and
     * SqlDbElementType, and ORA_PACKAGE_REFERENCE and ORA_PROFILE_REFERENCE feed the alter
     * statement factories above.
     */
    SqlReferenceElementType ORA_PACKAGE_REFERENCE = getCompositeType("ORA_PACKAGE_REFERENCE", SqlReferenceElementType.factory(DbElementType.MODULE, true));
    SqlReferenceElementType ORA_DATABASE_REFERENCE = getCompositeType("ORA_DATABASE_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.DATABASE, false));
    SqlReferenceElementType ORA_CLUSTER_REFERENCE = getCompositeType("ORA_CLUSTER_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.CLUSTER, true));
    SqlReferenceElementType ORA_INDEXTYPE_REFERENCE = getCompositeType("ORA_INDEXTYPE_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.INDEXTYPE, true));
    SqlReferenceElementType ORA_DIRECTORY_REFERENCE = getCompositeType("ORA_DIRECTORY_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.DIRECTORY, false));
    SqlReferenceElementType ORA_PROFILE_REFERENCE = getCompositeType("ORA_PROFILE_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.PROFILE, false));

    /**
     * The remaining references are built from the kinds declared in this interface. The flag is
     * true only for database links, libraries, exceptions and Java, and false for the rest.
     */
    SqlReferenceElementType ORA_DIMENSION_REFERENCE = getCompositeType("ORA_DIMENSION_REFERENCE", SqlReferenceElementType.factory(DIMENSION, false));
    SqlReferenceElementType ORA_DISKGROUP_REFERENCE = getCompositeType("ORA_DISKGROUP_REFERENCE", SqlReferenceElementType.factory(DISKGROUP, false));
    SqlReferenceElementType ORA_EDITION_REFERENCE = getCompositeType("ORA_EDITION_REFERENCE", SqlReferenceElementType.factory(EDITION, false));
    SqlReferenceElementType ORA_OUTLINE_REFERENCE = getCompositeType("ORA_OUTLINE_REFERENCE", SqlReferenceElementType.factory(OUTLINE, false));
    SqlReferenceElementType ORA_RESTORE_POINT_REFERENCE = getCompositeType("ORA_RESTORE_POINT_REFERENCE", SqlReferenceElementType.factory(RESTORE_POINT, false));
    SqlReferenceElementType ORA_ROLLBACK_SEGMENT_REFERENCE = getCompositeType("ORA_ROLLBACK_SEGMENT_REFERENCE", SqlReferenceElementType.factory(ROLLBACK_SEGMENT, false));
    SqlReferenceElementType ORA_NAMESPACE_REFERENCE = getCompositeType("ORA_NAMESPACE_REFERENCE", SqlReferenceElementType.factory(NAMESPACE, false));
    SqlReferenceElementType ORA_DATABASE_LINK_REFERENCE = getCompositeType("ORA_DATABASE_LINK_REFERENCE", SqlReferenceElementType.factory(DB_LINK, true));
    SqlReferenceElementType ORA_FLASHBACK_ARCHIVE_REFERENCE = getCompositeType("ORA_FLASHBACK_ARCHIVE_REFERENCE", SqlReferenceElementType.factory(FLASHBACK_ARCHIVE, false));
    SqlReferenceElementType ORA_LIBRARY_REFERENCE = getCompositeType("ORA_LIBRARY_REFERENCE", SqlReferenceElementType.factory(LIBRARY, true));
    SqlReferenceElementType ORA_EXCEPTION_REFERENCE = getCompositeType("ORA_EXCEPTION_REFERENCE", SqlReferenceElementType.factory(EXCEPTION, true));
    SqlReferenceElementType ORA_COLLECTION_REFERENCE = getCompositeType("ORA_COLLECTION_REFERENCE", SqlReferenceElementType.factory(COLLECTION, false));
    SqlReferenceElementType ORA_RECORD_REFERENCE = getCompositeType("ORA_RECORD_REFERENCE", SqlReferenceElementType.factory(RECORD, false));
    SqlReferenceElementType ORA_JAVA_REFERENCE = getCompositeType("ORA_JAVA_REFERENCE", SqlReferenceElementType.factory(JAVA, true));
    SqlReferenceElementType ORA_METHOD_REFERENCE = getCompositeType("ORA_METHOD_REFERENCE", SqlReferenceElementType.factory(METHOD, false));
    /**
     * Level, hierarchy, failgroup and disk references use the kinds that name DIMENSION or
     * DISKGROUP.
     */
    SqlReferenceElementType ORA_LEVEL_REFERENCE = getCompositeType("ORA_LEVEL_REFERENCE", SqlReferenceElementType.factory(LEVEL, false));
    SqlReferenceElementType ORA_HIERARCHY_REFERENCE = getCompositeType("ORA_HIERARCHY_REFERENCE", SqlReferenceElementType.factory(HIERARCHY, false));
    SqlReferenceElementType ORA_FAILGROUP_REFERENCE = getCompositeType("ORA_FAILGROUP_REFERENCE", SqlReferenceElementType.factory(FAILGROUP, false));
    SqlReferenceElementType ORA_DISK_REFERENCE = getCompositeType("ORA_DISK_REFERENCE", SqlReferenceElementType.factory(DISK, false));
  }
}
