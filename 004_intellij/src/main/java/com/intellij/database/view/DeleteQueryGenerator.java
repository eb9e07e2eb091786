/*
 * Builds the SQL statements that drop a mixed selection of database objects from one data source.
 * The constructor sorts the selected elements into tables, procedures, columns, indices and
 * constraints. generateQueries asks DeleteTableHelper for a table order and collects the
 * statements in four separate DdlBuilders: key drops, then table, view and sequence drops, then
 * column and index drops on tables not already dropped, then procedure drops. If the helper
 * rejects the deletion, a notification is shown and an empty list is returned.
 */
package com.intellij.database.view;

import com.intellij.database.dataSource.DataSourceUiUtil;
import com.intellij.database.dataSource.DatabaseProcedure;
import com.intellij.database.dataSource.DatabaseSchemaLoader;
import com.intellij.database.dialects.DatabaseDialectEx;
import com.intellij.database.model.TableType;
import com.intellij.database.model.info.DatabaseColumnInfo;
import com.intellij.database.model.info.DatabaseForeignKeyInfo;
import com.intellij.database.model.info.DatabaseTableInfo;
import com.intellij.database.model.info.DatabaseTableLongInfo;
import com.intellij.database.psi.DbColumnElement;
import com.intellij.database.psi.DbDataSourceElement;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbElementType;
import com.intellij.database.psi.DbForeignKey;
import com.intellij.database.psi.DbProcedureElement;
import com.intellij.database.psi.DbTableElement;
import com.intellij.database.psi.DbTableKey;
import com.intellij.database.util.DbImplUtil;
import com.intellij.database.util.DdlBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.Convertor;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DeleteQueryGenerator {

  /**
   * Insertion-ordered sets, so the statements follow the order of the selection and an element
   * selected twice is dropped once.
   */
  private final Set<DbTableElement> myTables = ContainerUtil.newLinkedHashSet();
  private final Set<DbProcedureElement> myProcedures = ContainerUtil.newLinkedHashSet();
  private final Set<DbColumnElement> myColumns = ContainerUtil.newLinkedHashSet();
  private final Set<DbTableKey> myIndices = ContainerUtil.newLinkedHashSet();
  private final Set<DbTableKey> myKeys = ContainerUtil.newLinkedHashSet();
  private final DbDataSourceElement myDataSource;

  /**
   * Each instanceof test is independent, so an element goes into every set whose type it matches.
   */
  public DeleteQueryGenerator(DbDataSourceElement dataSource, Collection<DbElement> elements) {
    myDataSource = dataSource;
    for (DbElement e : elements) {
      if (e instanceof DbTableElement) {
        myTables.add((DbTableElement)e);
      }
      if (e instanceof DbProcedureElement) {
        myProcedures.add((DbProcedureElement)e);
      }
      if (e instanceof DbColumnElement) {
        myColumns.add((DbColumnElement)e);
      }
      if (e instanceof DbTableKey) {
        // Table keys are split by element type; a key that is neither INDEX nor CONSTRAINT is
        // ignored.
        if (e.getType() == DbElementType.INDEX) {
          myIndices.add((DbTableKey)e);
        }
        else if (e.getType() == DbElementType.CONSTRAINT) {
          myKeys.add((DbTableKey)e);
        }
      }
    }
  }

  /**
   * Concatenates the builders' statements in a fixed order, so foreign keys go before the tables
   * they sit on, and procedures come last.
   */
  public List<String> generateQueries() {
    List<String> result = ContainerUtil.newArrayList();
    Project project = myDataSource.getProject();
    DatabaseDialectEx dialect = DbImplUtil.getDatabaseDialect(myDataSource);
    List<DatabaseTableLongInfo> tablesDeletionOrder;
    try {
      tablesDeletionOrder = DeleteTableHelper.getDeletionOrder(ContainerUtil.map(myTables, new Function<DbTableElement, DatabaseTableLongInfo>() {
        @Override
        @Nullable
        public DatabaseTableLongInfo fun(@NotNull DbTableElement element) {
          // Tables without DatabaseTableLongInfo metadata map to null here, and the null is
          // removed from the resulting order below.
          Object delegate = element.getDelegate();
          return delegate instanceof DatabaseTableLongInfo ? (DatabaseTableLongInfo)delegate : null;
        }
      }), dialect.supportsDropForeignKey());
    }
    catch (UnsupportedOperationException e) {
      DataSourceUiUtil.showNotification(project, "Deletion for dataSource " + myDataSource.getName() + " failed", e.getMessage(), true);
      return Collections.emptyList();
    }
    tablesDeletionOrder.remove(null);
    // Key drops get their own builder so that all of them precede every table drop in the result,
    // even though both are generated in the same loop.
    DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(myDataSource, false);
    DdlBuilder keyBuilder = DatabaseDialogsHelper.createDdlBuilder(myDataSource, false);
    for (DbTableKey key : myKeys) {
      DbTableElement table = key.getTable();
      // Only constraints on tables that stay are handled here, and fake names are skipped;
      // constraints on dropped tables go away with the table.
      if (table != null && !myTables.contains(table) && !DatabaseSchemaLoader.isFakeName(key.getName())) {
        if (dialect.supportsDropForeignKey() && key instanceof DbForeignKey) {
          dialect.sqlDropForeignKey(keyBuilder, key.getName(), table).newStatement();
        }
        else if (dialect.supportsDropPrimaryKey() && table.getPrimaryKey() == key) {
          dialect.sqlDropPrimaryKey(keyBuilder, key).newStatement();
        }
      }
    }
    // Objects whose type is not TABLE, VIEW or SEQUENCE, or that the dialect cannot drop, produce
    // no statement.
    for (DatabaseTableLongInfo table : tablesDeletionOrder) {
      TableType type = table.getTableType();
      if (type == TableType.TABLE) {
        for (DatabaseForeignKeyInfo keyInfo : table.getForeignKeys()) {
          // With a single selected table its foreign keys are not dropped separately and go with
          // the table drop.
          if (dialect.supportsDropForeignKey() && myTables.size() > 1 && !DatabaseSchemaLoader.isFakeName(keyInfo.getName())) {
            dialect.sqlDropForeignKey(keyBuilder, keyInfo.getName(), table).newStatement();
          }
        }
        dialect.sqlDropTable(builder, table, false, false).newStatement();
      }
      else if (type == TableType.VIEW && dialect.supportsDropView()) {
        dialect.sqlDropView(builder, table, false).newStatement();
      }
      else if (type == TableType.SEQUENCE && dialect.supportsDropSequence()){
        dialect.sqlDropSequence(builder, table, false).newStatement();
      }
    }
    result.addAll(keyBuilder.getStatements());
    result.addAll(builder.getStatements());
    // The tables already in the order are passed in so that column and index drops on them are
    // skipped.
    result.addAll(generateDropColumnsAndIndexQueries(dialect, new LinkedHashSet<DatabaseTableLongInfo>(tablesDeletionOrder)).getStatements());
    DdlBuilder procedureBuilder = DatabaseDialogsHelper.createDdlBuilder(myDataSource, false);
    if (dialect.supportsDropProcedure()) {
      for (DbProcedureElement p : myProcedures) {
        dialect.sqlDropProcedure(procedureBuilder, (DatabaseProcedure)p.getDelegate()).newStatement();
      }
    }
    result.addAll(procedureBuilder.getStatements());
    return result;
  }

  /**
   * Returns an empty builder when no columns or indices were selected.
   */
  private DdlBuilder generateDropColumnsAndIndexQueries(DatabaseDialectEx dialect, Set<DatabaseTableLongInfo> alreadyDroppedTables) {
    DdlBuilder builder = DatabaseDialogsHelper.createDdlBuilder(myDataSource, false);
    if (myColumns.isEmpty() && myIndices.isEmpty()) {
      return builder;
    }
    if (dialect.supportsDropIndex()) {
      for (DbTableKey index : myIndices) {
        String indexName = index.getName();
        if (indexName == null) {
          continue;
        }
        // The index's parent is cast to a table, and its metadata is checked against the tables
        // already being dropped.
        DbTableElement table = (DbTableElement)index.getParent();
        if (!alreadyDroppedTables.contains(table.getDelegate())) {
          dialect.sqlDropIndex(builder, (DatabaseTableInfo)table.getDelegate(), indexName, true).newStatement();
        }
      }
    }
    // Groups the selected columns by parent table so each table is handled once with all its
    // chosen columns.
    Map<DbTableElement, Set<DbColumnElement>> classify = ContainerUtil.classify(myColumns.iterator(), new Convertor<DbColumnElement, DbTableElement>() {
      @Override
      public DbTableElement convert(DbColumnElement o) {
        return o.getDbParent();
      }
    });
    for (Map.Entry<DbTableElement, Set<DbColumnElement>> entry : classify.entrySet()) {
      DbTableElement table = entry.getKey();
      Set<DbColumnElement> columns = entry.getValue();
      // Names are compared case-insensitively, so a selected "ID" matches an "id" in a key.
      Set<String> columnNames = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
      for (DbElement c : columns) {
        columnNames.add(c.getName());
      }
      // drop FKs
      if (dialect.supportsDropForeignKey()) {
        for (DbForeignKey key : table.getForeignKeys()) {
          Set<String> fkCols = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
          Collections.addAll(fkCols, key.getColumnNames());
          // A foreign key is dropped only if every one of its columns is being dropped; an FK on
          // (a, b) goes when a and b are selected but stays when only a is.
          if (columnNames.containsAll(fkCols)) {
            dialect.sqlDropForeignKey(builder, key.getName(), table).newStatement();
          }
        }
      }
      Set<DbTableKey> droppedIndices = new LinkedHashSet<DbTableKey>();
      // drop indices
      if (dialect.supportsDropIndex()) {
        for (DbTableKey index : table.getIndices()) {
          Set<String> indexCols = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
          Collections.addAll(indexCols, index.getColumnNames());
          // Indices the user selected themselves were already dropped above; droppedIndices keeps
          // one index from being emitted twice for this table.
          if (columnNames.containsAll(indexCols) && !droppedIndices.contains(index) && !myIndices.contains(index)) {
            dialect.sqlDropIndex(builder, table, index.getName(), false).newStatement();
            droppedIndices.add(index);
          }
        }
      }
      if (!alreadyDroppedTables.contains(table.getDelegate())) {
        // When every column is selected and the dialect does not allow empty tables, the table
        // itself is dropped; e.g. all 3 of 3 columns selected gives DROP TABLE.
        if (table.getColumns().size() == columns.size() && !dialect.supportsEmptyTables()) {
          // drop whole table
          dialect.sqlDropTable(builder, (DatabaseTableLongInfo)table.getDelegate(), false, false).newStatement();
        }
        else if (dialect.supportsDropColumn()) {
          for (DbElement column : columns) {
            // Columns without DatabaseColumnInfo metadata are skipped.
            if (!(column.getDelegate() instanceof DatabaseColumnInfo)) {
              continue;
            }
            dialect.sqlDropColumn(builder, (DatabaseColumnInfo)column.getDelegate()).newStatement();
          }
        }
      }
    }
    return builder;
  }
}
