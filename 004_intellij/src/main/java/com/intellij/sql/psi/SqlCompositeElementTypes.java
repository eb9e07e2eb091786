/*
 * Defines the fixed set of element-type objects used to label nodes of an SQL syntax tree: one
 * root file type plus named composite types for references, literals, expressions, clauses, DDL
 * and DML statements and procedural constructs. Every constant except SQL_FILE comes from
 * SqlTokenRegistry.getCompositeType. That call takes either a name alone or a name and a factory
 * that picks a more specific type class. Some factories take earlier constants as arguments: the
 * ALTER and USE types receive reference types declared near the top, so declaration order is part
 * of what keeps this file compiling.
 */
package com.intellij.sql.psi;

import com.intellij.psi.tree.IFileElementType;
import com.intellij.sql.psi.stubs.SqlAlterStatementStubElementType;
import com.intellij.sql.psi.stubs.SqlAlterTableInstructionStubElementType;
import com.intellij.sql.psi.stubs.SqlColumnAliasDefinitionElementType;
import com.intellij.sql.psi.stubs.SqlColumnDefinitionElementType;
import com.intellij.sql.psi.stubs.SqlCreateTableElementType;
import com.intellij.sql.psi.stubs.SqlCreateViewElementType;
import com.intellij.sql.psi.stubs.SqlDefinitionStubElementType;
import com.intellij.sql.psi.stubs.SqlFileElementType;
import com.intellij.sql.psi.stubs.SqlForeignKeyElementType;
import com.intellij.sql.psi.stubs.SqlGenericDefinitionStubElementType;
import com.intellij.sql.psi.stubs.SqlSynonymDefinitionElementType;
import com.intellij.sql.psi.stubs.SqlTableKeyElementType;
import com.intellij.sql.psi.stubs.SqlUseDatabaseStatementElementType;
import com.intellij.sql.util.SqlTokenRegistry;

/**
 * As interface fields these are implicitly public, static and final. None is a compile-time
 * constant, so the first read of any one of them initializes the whole interface and runs every
 * initializer below in textual order. Any class that implements the interface can name the
 * constants without qualification.
 */
public interface SqlCompositeElementTypes {
  /**
   * SQL_FILE is the only constant built directly with new rather than through SqlTokenRegistry. It
   * is the one place in this interface where SqlLanguage.INSTANCE is bound to a type; the
   * composite types below are given no language argument.
   */
  IFileElementType SQL_FILE = new SqlFileElementType("SQL_FILE", SqlLanguage.INSTANCE);

  /**
   * Each reference type passes a SqlDbElementType kind and a boolean to
   * SqlReferenceElementType.factory, and the result is assigned to a SqlReferenceElementType
   * field. Among the reference constants, the parameter, short, column short, role, label, cursor,
   * savepoint and system references pass false; every other one passes true.
   */
  SqlReferenceElementType SQL_PARAMETER_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_PARAMETER_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.PARAMETER, false));
  /**
   * Uses the ANY kind with true. SQL_SHORT_REFERENCE two lines below uses the same ANY kind with
   * false, so the boolean is the only creation argument that separates the two.
   */
  SqlReferenceElementType SQL_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.ANY, true));
  /**
   * Built with exactly the same arguments as SQL_REFERENCE (ANY, true). Only the registered name
   * and the object itself tell them apart, so code that must distinguish a label back reference
   * from a plain reference cannot rely on kind or flag alone.
   */
  SqlReferenceElementType SQL_LABEL_BACK_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_LABEL_BACK_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.ANY, true));
  SqlReferenceElementType SQL_SHORT_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_SHORT_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.ANY, false));

  /**
   * The catalog, schema and table reference constants are passed as arguments to the ALTER and USE
   * factories further down. A simple-name forward reference in a field initializer does not
   * compile, so these must stay above those statements.
   */
  SqlReferenceElementType SQL_CATALOG_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_CATALOG_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.CATALOG, true));
  SqlReferenceElementType SQL_SCHEMA_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_SCHEMA_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.SCHEMA, true));
  SqlReferenceElementType SQL_TABLE_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_TABLE_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.TABLE, true));
  SqlReferenceElementType SQL_CONSTRAINT_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_CONSTRAINT_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.CONSTRAINT, true));
  /**
   * Column references come in two forms that differ only in the boolean: this one passes true and
   * SQL_COLUMN_SHORT_REFERENCE on the next line passes false, both with the COLUMN kind.
   */
  SqlReferenceElementType SQL_COLUMN_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_COLUMN_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.COLUMN, true));
  SqlReferenceElementType SQL_COLUMN_SHORT_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_COLUMN_SHORT_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.COLUMN, false));

  SqlReferenceElementType SQL_CHARSET_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_CHARSET_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.CHARSET, true));
  SqlReferenceElementType SQL_COLLATION_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_COLLATION_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.COLLATION, true));
  SqlReferenceElementType SQL_TRANSLATION_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_TRANSLATION_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.TRANSLATION, true));

  SqlReferenceElementType SQL_ASSERTION_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_ASSERTION_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.ASSERTION, true));
  /**
   * SQL_DOMAIN_REFERENCE is the argument for the ALTER DOMAIN factory below. The index and trigger
   * references on the following lines are likewise reused by ALTER INDEX and ALTER TRIGGER.
   */
  SqlReferenceElementType SQL_DOMAIN_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_DOMAIN_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.DOMAIN, true));
  SqlReferenceElementType SQL_PARTITION_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_PARTITION_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.PARTITION, true));
  SqlReferenceElementType SQL_TABLESPACE_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_TABLESPACE_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.TABLESPACE, true));
  SqlReferenceElementType SQL_USER_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_USER_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.USER, true));
  SqlReferenceElementType SQL_INDEX_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_INDEX_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.INDEX, true));
  SqlReferenceElementType SQL_TRIGGER_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_TRIGGER_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.TRIGGER, true));
  SqlReferenceElementType SQL_SYNONYM_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_SYNONYM_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.SYNONYM, true));

  /**
   * Three callable kinds get separate reference types, ANY_CALLABLE, PROCEDURE and FUNCTION, all
   * with true. Only the function reference is passed on, to the ALTER FUNCTION factory.
   */
  SqlReferenceElementType SQL_ANY_CALLABLE_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_ANY_CALLABLE_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.ANY_CALLABLE, true));
  SqlReferenceElementType SQL_PROCEDURE_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_PROCEDURE_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.PROCEDURE, true));
  SqlReferenceElementType SQL_FUNCTION_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_FUNCTION_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.FUNCTION, true));

  /**
   * The role reference passes false, unlike the object references declared around it. It is also
   * the only false-flagged reference that any ALTER factory below receives.
   */
  SqlReferenceElementType SQL_ROLE_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_ROLE_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.ROLE, false));

  SqlReferenceElementType SQL_GENERIC_AT_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_GENERIC_AT_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.GENERIC_AT_LINK, true));

  /**
   * The sequence reference is reused as the argument of the ALTER SEQUENCE factory. The type,
   * operator and variable references on the following lines are not passed to any factory in this
   * interface.
   */
  SqlReferenceElementType SQL_SEQUENCE_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_SEQUENCE_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.SEQUENCE, true));
  SqlReferenceElementType SQL_TYPE_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_TYPE_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.TYPE, true));
  SqlReferenceElementType SQL_OPERATOR_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_OPERATOR_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.OPERATOR, true));
  SqlReferenceElementType SQL_LABEL_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_LABEL_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.LABEL, false));
  /**
   * The variable reference passes true. SQL_SYSTEM_REFERENCE three lines below uses the same
   * VARIABLE kind with false, so those two share a kind and differ in flag and registered name.
   */
  SqlReferenceElementType SQL_VARIABLE_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_VARIABLE_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.VARIABLE, true));
  /**
   * Cursor and savepoint references both pass false, like the label reference just above.
   */
  SqlReferenceElementType SQL_CURSOR_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_CURSOR_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.CURSOR, false));
  SqlReferenceElementType SQL_SAVEPOINT_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_SAVEPOINT_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.SAVEPOINT, false));
  /**
   * No kind of its own: it reuses SqlDbElementType.VARIABLE. Its only differences from
   * SQL_VARIABLE_REFERENCE are the false flag and the registered name.
   */
  SqlReferenceElementType SQL_SYSTEM_REFERENCE = SqlTokenRegistry.getCompositeType("SQL_SYSTEM_REFERENCE", SqlReferenceElementType.factory(SqlDbElementType.VARIABLE, false));

  /**
   * From here, most constants use the one-argument getCompositeType form with no factory and are
   * declared as plain SqlCompositeElementType. Types that need a specific class pass a factory and
   * declare a narrower field type.
   */
  SqlCompositeElementType JDBC_PROCEDURE_CALL = SqlTokenRegistry.getCompositeType("JDBC_PROCEDURE_CALL");
  SqlCompositeElementType ODBC_FUNCTION_CALL = SqlTokenRegistry.getCompositeType("ODBC_FUNCTION_CALL");
  SqlCompositeElementType ODBC_ESCAPE = SqlTokenRegistry.getCompositeType("ODBC_ESCAPE");

  /**
   * The ODBC date, timestamp, time and generic forms each get their own registered name but are
   * created the same way as the ODBC call and escape types above.
   */
  SqlCompositeElementType ODBC_DATE = SqlTokenRegistry.getCompositeType("ODBC_DATE");
  SqlCompositeElementType ODBC_TIMESTAMP = SqlTokenRegistry.getCompositeType("ODBC_TIMESTAMP");
  SqlCompositeElementType ODBC_TIME = SqlTokenRegistry.getCompositeType("ODBC_TIME");
  SqlCompositeElementType ODBC_GENERIC = SqlTokenRegistry.getCompositeType("ODBC_GENERIC");

  SqlCompositeElementType SQL_CALL_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CALL_STATEMENT");
  /**
   * The partition-by clause uses the plain form. It is unrelated in creation to
   * SQL_PARTITION_REFERENCE, which goes through the reference factory.
   */
  SqlCompositeElementType SQL_PARTITION_BY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_PARTITION_BY_CLAUSE");

  SqlCompositeElementType SQL_GENERIC_SETTINGS_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_GENERIC_SETTINGS_CLAUSE");
  SqlCompositeElementType SQL_GENERIC_ELEMENT = SqlTokenRegistry.getCompositeType("SQL_GENERIC_ELEMENT");
  SqlCompositeElementType SQL_GENERIC_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_GENERIC_DEFINITION");

  // block statements

  SqlCompositeElementType SQL_STATEMENT_BLOCK = SqlTokenRegistry.getCompositeType("SQL_STATEMENT_BLOCK", SqlBlockElementType.factory(false));
  /**
   * Passes true to SqlBlockElementType.factory, where SQL_STATEMENT_BLOCK just above passes false.
   * That boolean is the only difference in how the two block types are created.
   */
  SqlCompositeElementType SQL_BATCH_BLOCK = SqlTokenRegistry.getCompositeType("SQL_BATCH_BLOCK", SqlBlockElementType.factory(true));
  /**
   * The block statement, clause, statement and expression types below use the plain form. They are
   * not block types even though they sit in the block section.
   */
  SqlCompositeElementType SQL_BLOCK_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_BLOCK_STATEMENT");
  SqlCompositeElementType SQL_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_CLAUSE");
  SqlCompositeElementType SQL_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_STATEMENT");
  SqlCompositeElementType SQL_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_EXPRESSION");

  // ddl statements

  SqlGenericDefinitionStubElementType SQL_CREATE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_STATEMENT", SqlGenericDefinitionStubElementType.FACTORY);

  /**
   * The generic DROP statement uses the plain form, unlike the CREATE types around it, which all
   * pass a factory.
   */
  SqlCompositeElementType SQL_GENERIC_DROP_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_GENERIC_DROP_STATEMENT");

  /**
   * The partition definition uses the plain form, while the index definition on the next line goes
   * through the table-key factory.
   */
  SqlCompositeElementType SQL_PARTITION_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_PARTITION_DEFINITION");
  /**
   * Passes the same SqlTableKeyElementType.FACTORY as SQL_CREATE_INDEX_STATEMENT below but is
   * declared with the type argument SqlTableKeyDefinition instead of SqlCreateIndexStatement. The
   * unique and primary key types further down reuse this factory too.
   */
  SqlTableKeyElementType<SqlTableKeyDefinition> SQL_INDEX_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_INDEX_DEFINITION", SqlTableKeyElementType.FACTORY);

  SqlTableKeyElementType<SqlCreateIndexStatement> SQL_CREATE_INDEX_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_INDEX_STATEMENT", SqlTableKeyElementType.FACTORY);
  /**
   * SqlDefinitionStubElementType.FACTORY backs the procedure, function, trigger, tablespace, user
   * and role creation types and the procedure and function definitions. It also backs the catalog,
   * schema, domain, character set, collation, translation, assertion and sequence creation types
   * below, so all of these share one factory and are told apart by registered name.
   */
  SqlDefinitionStubElementType SQL_CREATE_PROCEDURE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_PROCEDURE_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_PROCEDURE_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_PROCEDURE_DEFINITION", SqlDefinitionStubElementType.FACTORY);

  SqlDefinitionStubElementType SQL_FUNCTION_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_FUNCTION_DEFINITION", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_FUNCTION_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_FUNCTION_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_TRIGGER_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_TRIGGER_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_TABLESPACE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_TABLESPACE_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_USER_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_USER_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  /**
   * Declared with the type argument SqlSynonymDefinition. The same
   * SqlSynonymDefinitionElementType.FACTORY is reused later for SQL_RENAME_TO_CLAUSE with
   * SqlRenameToClause.
   */
  SqlSynonymDefinitionElementType<SqlSynonymDefinition> SQL_CREATE_SYNONYM_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_SYNONYM_STATEMENT", SqlSynonymDefinitionElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_ROLE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_ROLE_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  /**
   * The partitions, returns, pivoted and unpivoted table types that close this section use the
   * plain form.
   */
  SqlCompositeElementType SQL_TABLE_PARTITIONS_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_TABLE_PARTITIONS_CLAUSE");
  SqlCompositeElementType SQL_RETURNS_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_RETURNS_CLAUSE");
  SqlCompositeElementType SQL_PIVOTED_TABLE_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_PIVOTED_TABLE_DEFINITION");
  SqlCompositeElementType SQL_UNPIVOTED_TABLE_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_UNPIVOTED_TABLE_DEFINITION");

  // ddl (node) elements

  SqlCompositeElementType SQL_IDENTIFIER = SqlTokenRegistry.getCompositeType("SQL_IDENTIFIER");
  /**
   * SQL_COLUMN_DEFINITION and SQL_COLUMN_DEFINITION_IN_TYPE share
   * SqlColumnDefinitionElementType.FACTORY and field type. Only their registered names and
   * identities differ.
   */
  SqlColumnDefinitionElementType SQL_COLUMN_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_COLUMN_DEFINITION", SqlColumnDefinitionElementType.FACTORY);
  SqlColumnDefinitionElementType SQL_COLUMN_DEFINITION_IN_TYPE = SqlTokenRegistry.getCompositeType("SQL_COLUMN_DEFINITION_IN_TYPE", SqlColumnDefinitionElementType.FACTORY);
  /**
   * Column alias definitions get their own factory and field type, separate from column
   * definitions.
   */
  SqlColumnAliasDefinitionElementType SQL_COLUMN_ALIAS_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_COLUMN_ALIAS_DEFINITION", SqlColumnAliasDefinitionElementType.FACTORY);

  /**
   * Constraint definitions other than keys use the plain form. The unique, primary and foreign key
   * types below instead go through table-key and foreign-key factories.
   */
  SqlCompositeElementType SQL_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_CONSTRAINT_DEFINITION");
  SqlCompositeElementType SQL_NOT_NULL_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_NOT_NULL_CONSTRAINT_DEFINITION");
  SqlCompositeElementType SQL_NULLABLE_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_NULLABLE_CONSTRAINT_DEFINITION");
  SqlCompositeElementType SQL_CHECK_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_CHECK_CONSTRAINT_DEFINITION");
  SqlCompositeElementType SQL_DEFAULT_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_DEFAULT_CONSTRAINT_DEFINITION");
  SqlCompositeElementType SQL_COLLATE_CONSTRAINT_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_COLLATE_CONSTRAINT_DEFINITION");

  /**
   * The string passed to getCompositeType is SQL_UNIQUE_CONSTRAINT_DEFINITION, not the field name
   * SQL_UNIQUE_KEY_DEFINITION. When tracing this type by its registered name, search for that
   * string.
   */
  SqlTableKeyElementType<SqlTableKeyDefinition> SQL_UNIQUE_KEY_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_UNIQUE_CONSTRAINT_DEFINITION", SqlTableKeyElementType.FACTORY);
  SqlTableKeyElementType<SqlTableKeyDefinition> SQL_PRIMARY_KEY_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_PRIMARY_KEY_DEFINITION", SqlTableKeyElementType.FACTORY);
  /**
   * Foreign keys have their own factory and field type. The unique and primary keys just above
   * share SqlTableKeyElementType.FACTORY with the index types.
   */
  SqlForeignKeyElementType SQL_FOREIGN_KEY_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_FOREIGN_KEY_DEFINITION", SqlForeignKeyElementType.FACTORY);

  SqlCompositeElementType SQL_TYPE_ELEMENT = SqlTokenRegistry.getCompositeType("SQL_TYPE_ELEMENT");

  /**
   * The expression node types here, the literal types and the SET assignment all use the plain
   * form.
   */
  SqlCompositeElementType SQL_BINARY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_BINARY_EXPRESSION");
  SqlCompositeElementType SQL_UNARY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_UNARY_EXPRESSION");
  SqlCompositeElementType SQL_BETWEEN_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_BETWEEN_EXPRESSION");
  SqlCompositeElementType SQL_QUERY_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_QUERY_EXPRESSION");
  SqlCompositeElementType SQL_FUNCTION_CALL = SqlTokenRegistry.getCompositeType("SQL_FUNCTION_CALL");

  // literals
  SqlCompositeElementType SQL_STRING_LITERAL = SqlTokenRegistry.getCompositeType("SQL_STRING_LITERAL");
  /**
   * Concatenated string literals get a type separate from the single string literal on the
   * unnumbered line above.
   */
  SqlCompositeElementType SQL_STRING_LITERAL_CONCATENATION = SqlTokenRegistry.getCompositeType("SQL_STRING_LITERAL_CONCATENATION");
  SqlCompositeElementType SQL_TIME_LITERAL = SqlTokenRegistry.getCompositeType("SQL_TIME_LITERAL");
  SqlCompositeElementType SQL_DATE_LITERAL = SqlTokenRegistry.getCompositeType("SQL_DATE_LITERAL");
  SqlCompositeElementType SQL_TIMESTAMP_LITERAL = SqlTokenRegistry.getCompositeType("SQL_TIMESTAMP_LITERAL");
  SqlCompositeElementType SQL_INTERVAL_LITERAL = SqlTokenRegistry.getCompositeType("SQL_INTERVAL_LITERAL");
  SqlCompositeElementType SQL_BOOLEAN_LITERAL = SqlTokenRegistry.getCompositeType("SQL_BOOLEAN_LITERAL");
  SqlCompositeElementType SQL_NUMERIC_LITERAL = SqlTokenRegistry.getCompositeType("SQL_NUMERIC_LITERAL");
  SqlCompositeElementType SQL_SPECIAL_LITERAL = SqlTokenRegistry.getCompositeType("SQL_SPECIAL_LITERAL");
  SqlCompositeElementType SQL_ARRAY_LITERAL = SqlTokenRegistry.getCompositeType("SQL_ARRAY_LITERAL");

  // instructions
  SqlCompositeElementType SQL_SET_ASSIGNMENT = SqlTokenRegistry.getCompositeType("SQL_SET_ASSIGNMENT");

  // more ddl
  SqlDefinitionStubElementType SQL_CREATE_CATALOG_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_CATALOG_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  /**
   * Catalog and schema creation share SqlDefinitionStubElementType.FACTORY with the other CREATE
   * types. Table and view creation on the next two lines get their own factories.
   */
  SqlDefinitionStubElementType SQL_CREATE_SCHEMA_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_SCHEMA_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlCreateTableElementType SQL_CREATE_TABLE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_TABLE_STATEMENT", SqlCreateTableElementType.FACTORY);
  SqlCreateViewElementType SQL_CREATE_VIEW_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_VIEW_STATEMENT", SqlCreateViewElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_DOMAIN_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_DOMAIN_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_CHARACTER_SET_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_CHARACTER_SET_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_COLLATION_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_COLLATION_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_TRANSLATION_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_TRANSLATION_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_ASSERTION_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_ASSERTION_STATEMENT", SqlDefinitionStubElementType.FACTORY);
  SqlDefinitionStubElementType SQL_CREATE_SEQUENCE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CREATE_SEQUENCE_STATEMENT", SqlDefinitionStubElementType.FACTORY);

  // more dml
  SqlCompositeElementType SQL_DML_INSTRUCTION = SqlTokenRegistry.getCompositeType("SQL_DML_INSTRUCTION");

  // more alter statements
  SqlAlterStatementStubElementType SQL_ALTER_DOMAIN_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_DOMAIN_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_DOMAIN_REFERENCE));
  /**
   * Each ALTER statement type passes a reference-type constant to
   * SqlAlterStatementStubElementType.factory. For that reason these lines must stay below the
   * reference constants they name, since a forward reference by simple name here does not compile.
   */
  SqlAlterStatementStubElementType SQL_ALTER_TABLE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_TABLE_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_TABLE_REFERENCE));
  /**
   * The ALTER TABLE instruction type takes a plain FACTORY and no reference argument, unlike the
   * ALTER statement types around it.
   */
  SqlAlterTableInstructionStubElementType SQL_ALTER_TABLE_INSTRUCTION = SqlTokenRegistry.getCompositeType("SQL_ALTER_TABLE_INSTRUCTION", SqlAlterTableInstructionStubElementType.FACTORY);
  /**
   * Passes SQL_TABLE_REFERENCE, the same argument as ALTER TABLE. This interface declares no
   * separate view reference type.
   */
  SqlAlterStatementStubElementType SQL_ALTER_VIEW_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_VIEW_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_TABLE_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_TRIGGER_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_TRIGGER_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_TRIGGER_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_INDEX_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_INDEX_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_INDEX_REFERENCE));
  /**
   * Receives SQL_ROLE_REFERENCE, the only reference built with false that any ALTER factory here
   * is given.
   */
  SqlAlterStatementStubElementType SQL_ALTER_ROLE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_ROLE_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_ROLE_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_SEQUENCE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_SEQUENCE_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_SEQUENCE_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_FUNCTION_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_FUNCTION_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_FUNCTION_REFERENCE));
  SqlAlterStatementStubElementType SQL_ALTER_SCHEMA_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_SCHEMA_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_SCHEMA_REFERENCE));
  /**
   * Ten ALTER statement types take a reference argument, with nine distinct references because
   * table and view share one.
   */
  SqlAlterStatementStubElementType SQL_ALTER_CATALOG_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_ALTER_CATALOG_STATEMENT", SqlAlterStatementStubElementType.factory(SQL_CATALOG_REFERENCE));

  // grant / revoke statements
  SqlCompositeElementType SQL_GRANT_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_GRANT_STATEMENT");
  /**
   * Grant and revoke statements and the ON target clause use the plain form.
   */
  SqlCompositeElementType SQL_REVOKE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_REVOKE_STATEMENT");

  // grant / revoke related
  SqlCompositeElementType SQL_ON_TARGET_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_ON_TARGET_CLAUSE");

  // query statements
  SqlCompositeElementType SQL_SELECT_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_SELECT_STATEMENT");
  /**
   * The query and data-change statement types, including SET and EXPLAIN, all use the plain form.
   */
  SqlCompositeElementType SQL_INSERT_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_INSERT_STATEMENT");
  SqlCompositeElementType SQL_DELETE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_DELETE_STATEMENT");
  SqlCompositeElementType SQL_UPDATE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_UPDATE_STATEMENT");
  SqlCompositeElementType SQL_SET_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_SET_STATEMENT");
  SqlCompositeElementType SQL_EXPLAIN_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_EXPLAIN_STATEMENT");

  // clauses
  SqlCompositeElementType SQL_SELECT_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_SELECT_CLAUSE");
  /**
   * Every clause type in this section is created with the plain form.
   */
  SqlCompositeElementType SQL_SELECT_INTO_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_SELECT_INTO_CLAUSE");
  SqlCompositeElementType SQL_SELECT_OPTION = SqlTokenRegistry.getCompositeType("SQL_SELECT_OPTION");
  SqlCompositeElementType SQL_FROM_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_FROM_CLAUSE");
  SqlCompositeElementType SQL_WHERE_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_WHERE_CLAUSE");
  SqlCompositeElementType SQL_GROUP_BY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_GROUP_BY_CLAUSE");
  SqlCompositeElementType SQL_HAVING_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_HAVING_CLAUSE");
  SqlCompositeElementType SQL_JOIN_CONDITION_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_JOIN_CONDITION_CLAUSE");
  SqlCompositeElementType SQL_USING_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_USING_CLAUSE");
  SqlCompositeElementType SQL_CORRESPONDING_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_CORRESPONDING_CLAUSE");
  SqlCompositeElementType SQL_SET_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_SET_CLAUSE");
  SqlCompositeElementType SQL_RETURNING_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_RETURNING_CLAUSE");
  SqlCompositeElementType SQL_COLLATE_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_COLLATE_CLAUSE");
  SqlCompositeElementType SQL_ORDER_BY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_ORDER_BY_CLAUSE");
  SqlCompositeElementType SQL_UPDATABILITY_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_UPDATABILITY_CLAUSE");
  SqlCompositeElementType SQL_RETURNING_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_RETURNING_EXPRESSION");
  SqlCompositeElementType SQL_LIKE_TABLE_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_LIKE_TABLE_CLAUSE");
  SqlCompositeElementType SQL_WITH_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_WITH_CLAUSE");
  SqlCompositeElementType SQL_IF_EXISTS_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_IF_EXISTS_CLAUSE");
  SqlCompositeElementType SQL_COLUMN_GENERATED_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_COLUMN_GENERATED_CLAUSE");

  // misc
  SqlCompositeElementType SQL_AUTHORIZATION_IDENTIFIER = SqlTokenRegistry.getCompositeType("SQL_AUTHORIZATION_IDENTIFIER");

  // SELECT stuff
  SqlCompositeElementType SQL_TABLE_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_TABLE_EXPRESSION");
  /**
   * Union, intersect and join expressions each get their own plain type, alongside the table
   * expression on the unnumbered line above.
   */
  SqlCompositeElementType SQL_UNION_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_UNION_EXPRESSION");
  SqlCompositeElementType SQL_INTERSECT_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_INTERSECT_EXPRESSION");
  SqlCompositeElementType SQL_JOIN_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_JOIN_EXPRESSION");

  SqlCompositeElementType SQL_PARENTHESIZED_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_PARENTHESIZED_EXPRESSION");

  SqlCompositeElementType SQL_REFERENCE_LIST = SqlTokenRegistry.getCompositeType("SQL_REFERENCE_LIST");
  SqlCompositeElementType SQL_EXPRESSION_LIST = SqlTokenRegistry.getCompositeType("SQL_EXPRESSION_LIST");
  /**
   * Field name SQL_TABLE_COLUMNS_LIST but registered string SQL_TABLE_COLUMN_LIST; the two
   * spellings differ by one letter.
   */
  SqlCompositeElementType SQL_TABLE_COLUMNS_LIST = SqlTokenRegistry.getCompositeType("SQL_TABLE_COLUMN_LIST");
  SqlCompositeElementType SQL_EXPLICIT_TABLE_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_EXPLICIT_TABLE_EXPRESSION");
  SqlCompositeElementType SQL_VALUES_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_VALUES_EXPRESSION");
  SqlCompositeElementType SQL_TYPE_CAST_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_TYPE_CAST_EXPRESSION");
  SqlCompositeElementType SQL_AS_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_AS_EXPRESSION");

  // CASE statement
  SqlCompositeElementType SQL_CASE_EXPRESSION = SqlTokenRegistry.getCompositeType("SQL_CASE_EXPRESSION");
  /**
   * The WHEN, THEN and ELSE clause types are plain, registered separately from SQL_CASE_EXPRESSION
   * and from the CASE statement type further down.
   */
  SqlCompositeElementType SQL_WHEN_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_WHEN_CLAUSE");
  SqlCompositeElementType SQL_THEN_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_THEN_CLAUSE");
  SqlCompositeElementType SQL_ELSE_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_ELSE_CLAUSE");

  // ALTER stuff
  SqlSynonymDefinitionElementType<SqlRenameToClause> SQL_RENAME_TO_CLAUSE = SqlTokenRegistry.getCompositeType("SQL_RENAME_TO_CLAUSE", SqlSynonymDefinitionElementType.FACTORY);

  /**
   * The named query definition uses the plain form, unlike the factory-backed definitions earlier.
   */
  SqlCompositeElementType SQL_NAMED_QUERY_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_NAMED_QUERY_DEFINITION");

  // Function stuff
  SqlCompositeElementType SQL_PARAMETER_LIST = SqlTokenRegistry.getCompositeType("SQL_PARAMETER_LIST");
  /**
   * Parameter definitions and named parameter values are plain. Parameter references at the top go
   * through the reference factory with PARAMETER and false.
   */
  SqlCompositeElementType SQL_PARAMETER_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_PARAMETER_DEFINITION");
  SqlCompositeElementType SQL_NAMED_PARAMETER_VALUE = SqlTokenRegistry.getCompositeType("SQL_NAMED_PARAMETER_VALUE");

  /**
   * Variable, cursor and label definitions use the plain form. Their matching references at the
   * top use VARIABLE with true, and CURSOR and LABEL with false.
   */
  SqlCompositeElementType SQL_DECLARE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_DECLARE_STATEMENT");
  SqlCompositeElementType SQL_VARIABLE_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_VARIABLE_DEFINITION");
  SqlCompositeElementType SQL_CURSOR_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_CURSOR_DEFINITION");
  SqlCompositeElementType SQL_LABEL_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_LABEL_DEFINITION");
  SqlCompositeElementType SQL_COLLECTION_TYPE_DEFINITION = SqlTokenRegistry.getCompositeType("SQL_COLLECTION_TYPE_DEFINITION");

  /**
   * The control-flow statement types use the plain form. SQL_CASE_STATEMENT is distinct from
   * SQL_CASE_EXPRESSION declared earlier.
   */
  SqlCompositeElementType SQL_IF_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_IF_STATEMENT");
  SqlCompositeElementType SQL_CASE_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_CASE_STATEMENT");
  SqlCompositeElementType SQL_LOOP_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_LOOP_STATEMENT");
  SqlCompositeElementType SQL_FOR_LOOP_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_FOR_LOOP_STATEMENT");

  // USE <schema>
  SqlUseDatabaseStatementElementType SQL_USE_SCHEMA_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_USE_SCHEMA_STATEMENT", SqlUseDatabaseStatementElementType.factory(SQL_SCHEMA_REFERENCE));
  /**
   * Both USE types come from SqlUseDatabaseStatementElementType.factory, given
   * SQL_SCHEMA_REFERENCE and SQL_CATALOG_REFERENCE respectively. Like the ALTER types, they rely
   * on those reference constants being declared and initialized earlier in this interface.
   */
  SqlUseDatabaseStatementElementType SQL_USE_CATALOG_STATEMENT = SqlTokenRegistry.getCompositeType("SQL_USE_CATALOG_STATEMENT", SqlUseDatabaseStatementElementType.factory(SQL_CATALOG_REFERENCE));
}
