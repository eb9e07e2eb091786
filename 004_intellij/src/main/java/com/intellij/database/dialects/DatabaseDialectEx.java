package com.intellij.database.dialects;

import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseForeignKeyInfo;
import com.intellij.database.model.info.DatabaseProcedureInfo;
import com.intellij.database.model.info.DatabaseSchemaInfo;
import com.intellij.database.model.info.DatabaseTableInfo;
import com.intellij.database.model.info.DatabaseTableKeyInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.psi.DbModuleElement;
import com.intellij.database.psi.DbProcedureElement;
import com.intellij.database.psi.DbTableElement;
import com.intellij.database.util.DdlBuilder;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A database dialect with its DDL generation: the statements that create, drop and fill its objects, the queries
 * that read their definitions back, and what it can load directly from a connection.
 */
public interface DatabaseDialectEx extends DatabaseDialect {
  boolean supportsTableInfo();

  /** Whether a call may take "t.*" as an argument. */
  boolean supportsQualifiedAsteriskInCalls();

  @NotNull
  DdlBuilder qualifiedIdentifier(@NotNull DdlBuilder builder, @NotNull String name, @NotNull DbProcedureElement element);

  boolean supportsCreateTable();

  /**
   * CREATE TABLE of each table: its columns (type, auto increment, default, nullability), its primary key and its
   * foreign keys; IF NOT EXISTS when ifNotExists.
   */
  @NotNull
  DdlBuilder sqlCreateTable(@NotNull DdlBuilder builder, @NotNull List<? extends DatabaseTableLongInfo> tables, boolean ifNotExists);

  boolean supportsAddColumn();

  /** ALTER TABLE ... ADD the column as the table's columns are declared. */
  @NotNull
  DdlBuilder sqlAddColumn(@NotNull DdlBuilder builder, @NotNull DatabaseColumnInfo column);

  boolean supportsAddPrimaryKey();

  /** ALTER TABLE ... ADD the key (its columns' table) as the primary key. */
  @NotNull
  DdlBuilder sqlAddPrimaryKey(@NotNull DdlBuilder builder, @NotNull DatabaseTableKeyInfo key);

  boolean supportsAddUniqueConstraint();

  @NotNull
  DdlBuilder sqlAddUniqueConstraint(@NotNull DdlBuilder builder, @NotNull DatabaseTableInfo table, @NotNull String name,
                                    @NotNull List<? extends DatabaseColumnInfo> columns);

  boolean supportsAddForeignKeyConstraint();

  /** ALTER TABLE ... ADD the foreign key of its table. */
  @NotNull
  DdlBuilder sqlAddForeignKey(@NotNull DdlBuilder builder, @NotNull DatabaseForeignKeyInfo key);

  boolean supportsCreateIndex();

  @NotNull
  DdlBuilder sqlCreateIndex(@NotNull DdlBuilder builder, @NotNull DatabaseTableInfo table, @NotNull String name,
                            @NotNull List<? extends DatabaseColumnInfo> columns, boolean unique);

  boolean supportsRenameColumn();

  /** ALTER TABLE ... RENAME TO the new name. */
  @NotNull
  DdlBuilder sqlRenameTable(@NotNull DdlBuilder builder, @NotNull DatabaseTableInfo table, @NotNull String newName);

  @NotNull
  DdlBuilder sqlRenameView(@NotNull DdlBuilder builder, @NotNull DatabaseTableInfo view, @NotNull String newName);

  /**
   * The routine's parameters in parentheses, then its result type: as its definition writes it (RETURNS type), or short
   * (: type) as views show it.
   */
  @NotNull
  DdlBuilder sqlDefinePrototype(@NotNull DdlBuilder builder, @NotNull DatabaseProcedureInfo.Prototype prototype, boolean definition);

  @NotNull
  DdlBuilder sqlAlterColumnName(@NotNull DdlBuilder builder, @NotNull DatabaseColumnInfo column, @NotNull String newName);

  /** Whether a column's type, nullability and default can be changed. */
  boolean supportsAlterColumn();

  /** The statements that give the column (of the name it has) the type, nullability and default of the other. */
  @NotNull
  DdlBuilder sqlAlterColumn(@NotNull DdlBuilder builder, @NotNull DatabaseColumnInfo column, @NotNull DatabaseColumnInfo newColumn);

  @NotNull
  DdlBuilder sqlCreateView(@NotNull DdlBuilder builder, @NotNull DbTableElement view, @NotNull String query, @NotNull String options);

  @NotNull
  DdlBuilder sqlDropView(@NotNull DdlBuilder builder, @NotNull DatabaseTableInfo view, boolean ifExists);

  @NotNull
  DdlBuilder sqlDropProcedure(@NotNull DdlBuilder builder, @NotNull DatabaseProcedureInfo procedure);

  @NotNull
  DdlBuilder sqlDropSequence(@NotNull DdlBuilder builder, @NotNull DatabaseTableInfo sequence, boolean ifExists);

  boolean supportsDropView();

  boolean supportsDropSequence();

  boolean supportsDropProcedure();

  boolean supportsDropIndex();

  boolean supportsDropColumn();

  boolean supportsDropPrimaryKey();

  boolean supportsDropForeignKey();

  /** Whether a table may be left without columns. */
  boolean supportsEmptyTables();

  /** DROP TABLE, with IF EXISTS and CASCADE when asked (and the dialect has them). */
  @NotNull
  DdlBuilder sqlDropTable(@NotNull DdlBuilder builder, @NotNull DatabaseTableInfo table, boolean ifExists, boolean cascade);

  /** Drops the table's foreign key of the name. */
  @NotNull
  DdlBuilder sqlDropForeignKey(@NotNull DdlBuilder builder, @NotNull String name, @NotNull DatabaseTableInfo table);

  /** Drops the primary key of the key's table. */
  @NotNull
  DdlBuilder sqlDropPrimaryKey(@NotNull DdlBuilder builder, @NotNull DatabaseTableKeyInfo key);

  /** Drops the table's index of the name, IF EXISTS when asked. */
  @NotNull
  DdlBuilder sqlDropIndex(@NotNull DdlBuilder builder, @NotNull DatabaseTableInfo table, @NotNull String name, boolean ifExists);

  /** Drops the column from its table. */
  @NotNull
  DdlBuilder sqlDropColumn(@NotNull DdlBuilder builder, @NotNull DatabaseColumnInfo column);

  @NotNull
  DdlBuilder sqlInsertInto(@NotNull DdlBuilder builder, @NotNull DatabaseTableLongInfo table, @NotNull List<String> columnNames, @NotNull String values);

  /** The query whose rows give the definition; null when the dialect has none. */
  @Nullable
  String sqlViewDefinition(@NotNull DbTableElement view);

  @Nullable
  String sqlProcedureDefinition(@NotNull DbProcedureElement procedure);

  @Nullable
  String sqlPackageDefinition(@NotNull DbModuleElement module);

  @Nullable
  String sqlPackageBodyDefinition(@NotNull DbModuleElement module);

  @Nullable
  String sqlSequenceDefinition(@NotNull DbTableElement sequence);

  /** The statement that makes the schema current; null when the dialect cannot. */
  @Nullable
  String sqlSetCurrentSchema(@NotNull DatabaseSchemaInfo schema);

  @Nullable
  String tryToLoadCurrentSchemaName(@NotNull Connection connection) throws SQLException;

  @Nullable
  String tryToLoadTableDefinition(@NotNull DbTableElement table, @NotNull Connection connection) throws Exception;

  @Nullable
  String tryToLoadSynonymDefinition(@NotNull DbTableElement synonym, @NotNull Connection connection) throws Exception;

  @Nullable
  String tryToLoadProcedureDefinition(@NotNull DbProcedureElement procedure, @NotNull Connection connection) throws Exception;

  /** Facts of the table such as its row count, by name. */
  @NotNull
  Map<String, Object> tryToLoadTableInfo(@NotNull DbTableElement table, @NotNull Connection connection) throws Exception;
}
